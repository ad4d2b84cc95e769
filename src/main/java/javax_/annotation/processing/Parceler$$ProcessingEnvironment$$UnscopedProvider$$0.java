/*
 * Provider of the ProcessingEnvironment: each get() wraps the shared Scopes in a new
 * ParcelerModule provider, takes the module from the Singleton scope under its class-and-name key
 * and returns its getProcessingEnvironment(); the Filer and Messager providers use it for their
 * environment lookup.
 */
package javax_.annotation.processing;

import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

public class Parceler$$ProcessingEnvironment$$UnscopedProvider$$0 implements Provider<ProcessingEnvironment> {

    private Scopes scopes;

    public Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(Scopes scopes) {

        this.scopes = scopes;

    }


    @Override
    public ProcessingEnvironment get() {
        Parceler$$ParcelerModule$$UnscopedProvider$$0 unscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        return scopes.getScope(Singleton.class).getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), unscopedProvider).getProcessingEnvironment();
    }
}
