/*
 * Provider of the annotation Messager: it fetches the ParcelerModule and then the
 * ProcessingEnvironment from the Singleton scope of the shared Scopes, each keyed by class and
 * name.
 */
package javax_.annotation.processing;

import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

public class Parceler$$Messager$$UnscopedProvider$$0 implements Provider<Messager> {

    private Scopes scopes;

    public Parceler$$Messager$$UnscopedProvider$$0(Scopes scopes) {

        this.scopes = scopes;

    }


    @Override
    public Messager get() {
        Parceler$$ParcelerModule$$UnscopedProvider$$0 unscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        ParcelerModule parcelerModuleParcelerModule = scopes.getScope(Singleton.class).getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), unscopedProvider);

        // Fresh provider objects are built on every call; the scoped environment goes to the
        // module's getMessenger, whose result is returned.
        Parceler$$ProcessingEnvironment$$UnscopedProvider$$0 unscopedProvider2 = new Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(scopes);

        return parcelerModuleParcelerModule.getMessenger(scopes.getScope(Singleton.class).getScopedObject(ScopeKey.get(ProcessingEnvironment.class, "javax.annotation.processing.ProcessingEnvironment"), unscopedProvider2));
    }
}
