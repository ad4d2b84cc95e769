/*
 * Provider that answers each get() by asking the CodeGenerationScope from the shared Scopes for
 * the JCodeModel under its class-and-name key, handing over a fresh unscoped provider that reaches
 * the object through ParcelerModule.
 */
package com.sun.codemodel;

import javax.inject.Provider;

import org.androidtransfuse.CodeGenerationScope;
import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;

public class Parceler$$JCodeModel$$Provider$$0 implements Provider<JCodeModel> {

    private Scopes scopes;

    public Parceler$$JCodeModel$$Provider$$0(Scopes scopes) {

        this.scopes = scopes;

    }


    @Override
    public JCodeModel get() {
        Parceler$$JCodeModel$$UnscopedProvider$$0 unscopedProvider = new Parceler$$JCodeModel$$UnscopedProvider$$0(scopes);

        return scopes.getScope(CodeGenerationScope.class).getScopedObject(ScopeKey.get(JCodeModel.class, "com.sun.codemodel.JCodeModel"), unscopedProvider);
    }
}
