/*
 * Provider of the annotation Filer, assembled from two Singleton-scope lookups over the shared
 * Scopes: the ParcelerModule first, then the ProcessingEnvironment, which its own unscoped
 * provider derives from that same module.
 */
package javax_.annotation.processing;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

public class Parceler$$Filer$$UnscopedProvider$$0 implements Provider<Filer> {

    private Scopes scopes;

    public Parceler$$Filer$$UnscopedProvider$$0(Scopes scopes) {

        this.scopes = scopes;

    }


    @Override
    public Filer get() {
        Parceler$$ParcelerModule$$UnscopedProvider$$0 unscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        ParcelerModule parcelerModuleParcelerModule = scopes.getScope(Singleton.class).getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), unscopedProvider);

        // The environment comes from the Singleton scope under its own class-and-name key, and the
        // module's getFiler turns it into the Filer returned.
        Parceler$$ProcessingEnvironment$$UnscopedProvider$$0 unscopedProvider2 = new Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(scopes);

        return parcelerModuleParcelerModule.getFiler(scopes.getScope(Singleton.class).getScopedObject(ScopeKey.get(ProcessingEnvironment.class, "javax.annotation.processing.ProcessingEnvironment"), unscopedProvider2));
    }
}
