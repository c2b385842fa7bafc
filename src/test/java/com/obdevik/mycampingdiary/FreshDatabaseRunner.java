package com.obdevik.mycampingdiary;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Method;

// The host's part of a device: the app's database folder, a fresh copy of the database before each test,
// and the manifest's providers started with the application, as Android starts them.
public class FreshDatabaseRunner extends RobolectricTestRunner {

	/**
	 * Must equal the providers' DB_PATH + DATABASE_NAME.
	 */
	static final String DB_FILE = "/data/data/com.obdevik.mycampingdiary/databases/mycampingdiary";

	public FreshDatabaseRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		File db = new File(DB_FILE);
		db.getParentFile().mkdirs();
		// The journal, WAL and shared-memory files go too, so no state from an earlier test is
		// left. DictionaryProvider then copies the asset database again.
		for (String suffix : new String[] {"", "-journal", "-wal", "-shm"}) {
			new File(DB_FILE + suffix).delete();
		}
		Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
		// Reached by reflection. It has to be set before super.beforeTest, which starts the
		// application and its providers.
		environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

}
