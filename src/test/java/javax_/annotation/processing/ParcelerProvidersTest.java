/*
 * Exercises the generated Parceler providers against a fresh Scopes in which Singleton and
 * CodeGenerationScope each get their own double-locking scope. A ProcessingEnvironment proxy is
 * seeded into the Singleton scope. The Filer and Messager providers must then hand back the exact
 * proxies that the environment returns, and without that seed they throw OutOfScopeException. The
 * JCodeModel provider must give one model per Scopes, while its unscoped twin builds a new model
 * on each call.
 */
package javax_.annotation.processing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sun.codemodel.Parceler$$JCodeModel$$Provider$$0;
import com.sun.codemodel.Parceler$$JCodeModel$$UnscopedProvider$$0;
import com.sun.codemodel.JCodeModel;

import java.lang.reflect.Proxy;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Singleton;

import org.androidtransfuse.CodeGenerationScope;
import org.androidtransfuse.config.OutOfScopeException;
import org.androidtransfuse.scope.ConcurrentDoubleLockingScope;
import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.junit.Test;

public class ParcelerProvidersTest {

    private final Filer filer = proxy(Filer.class, null);
    private final Messager messager = proxy(Messager.class, null);
    /**
     * Only the environment gets an owner; its handler reads this instance's filer and messager
     * when called, so the field order does not matter.
     */
    private final ProcessingEnvironment environment = proxy(ProcessingEnvironment.class, this);

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, ParcelerProvidersTest owner) {
        // getFiler and getMessager route to the owner's fields, and hashCode and equals use
        // identity so a proxy behaves consistently in hash-based storage; every other method,
        // toString included, returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getName().equals("getFiler")) return owner.filer;
            if (method.getName().equals("getMessager")) return owner.messager;
            if (method.getName().equals("hashCode")) return System.identityHashCode(p);
            if (method.getName().equals("equals")) return p == args[0];
            return null;
        });
    }

    /**
     * Built anew in each test, so a seeded environment or a cached code model never carries over
     * between tests.
     */
    private static Scopes scopes() {
        return new Scopes()
                .addScope(Singleton.class, new ConcurrentDoubleLockingScope())
                .addScope(CodeGenerationScope.class, new ConcurrentDoubleLockingScope());
    }

    private void seed(Scopes scopes) {
        // The key's type and name string must be the ones the generated providers look up; the
        // first call stores the proxy, so later lookups under the key return it.
        scopes.getScope(Singleton.class).getScopedObject(
                ScopeKey.get(ProcessingEnvironment.class, "javax.annotation.processing.ProcessingEnvironment"), () -> environment);
    }

    @Test
    public void providersHandOutTheSeededEnvironmentsFilerAndMessager() {
        Scopes scopes = scopes();
        seed(scopes);

        // assertSame checks identity, so a provider that built its own Filer or Messager would
        // fail here.
        assertSame(filer, new Parceler$$Filer$$UnscopedProvider$$0(scopes).get());
        assertSame(messager, new Parceler$$Messager$$UnscopedProvider$$0(scopes).get());
    }

    @Test
    public void environmentMustBeSeededBeforeTheFilerIsAskedFor() {
        Scopes scopes = scopes();
        try {
            new Parceler$$Filer$$UnscopedProvider$$0(scopes).get();
            fail("an unseeded environment cannot be built");
        } catch (OutOfScopeException expected) {
            // the module refuses to construct the environment itself
        }
        try {
            new Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(scopes).get();
            fail("an unseeded environment cannot be built");
        } catch (OutOfScopeException expected) {
            // likewise when asked directly
        }
    }

    @Test
    public void codeModelIsOnePerCodeGenerationScope() {
        Scopes scopes = scopes();
        // The first call creates the model and caches it in this Scopes' code-generation scope.
        JCodeModel first = new Parceler$$JCodeModel$$Provider$$0(scopes).get();

        assertNotNull(first);
        // The same Scopes gives back the cached model; a fresh Scopes and the unscoped provider
        // each give a new one.
        assertSame(first, new Parceler$$JCodeModel$$Provider$$0(scopes).get());
        assertNotSame(first, new Parceler$$JCodeModel$$Provider$$0(scopes()).get());
        assertNotSame(first, new Parceler$$JCodeModel$$UnscopedProvider$$0(scopes).get());
    }
}
