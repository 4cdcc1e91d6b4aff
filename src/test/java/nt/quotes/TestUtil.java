package nt.quotes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import nt.quotes.database.AppDatabase;

/**
 * Shared by the tests: a fresh database per test, and waiting for work that ends on the main
 * looper after another thread (AsyncTask, Glide).
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * AppDatabase keeps one instance per process, while each test gets a new application.
     */
    public static void resetDatabase() throws Exception {
        // The field is cleared so the next test does not reuse a database opened for an earlier
        // application.
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idling and a 10 ms sleep, about 10 s, before the assert below
        // fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
