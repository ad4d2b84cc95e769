/*
 * Provider of the JCodeModel: each get() builds a ParcelerModule provider over the same Scopes,
 * fetches the module from the Singleton scope under its class-and-name key, and returns that
 * module's getJCodeModel().
 */
package com.sun.codemodel;

import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

public class Parceler$$JCodeModel$$UnscopedProvider$$0 implements Provider<JCodeModel> {

    private Scopes scopes;

    public Parceler$$JCodeModel$$UnscopedProvider$$0(Scopes scopes) {

        this.scopes = scopes;

    }


    @Override
    public JCodeModel get() {
        Parceler$$ParcelerModule$$UnscopedProvider$$0 unscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        return scopes.getScope(Singleton.class).getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), unscopedProvider).getJCodeModel();
    }
}
