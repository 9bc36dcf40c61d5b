/*
 * A JUnit rule that gives each test a fresh temporary folder and points the cloud.dir property at
 * it. After the test, it stops the service before the folder is deleted. account writes an
 * account's files through CloudFolder, so it is meant for use while the rule is applied.
 */
package cn.sybedor;

import java.io.File;
import java.io.IOException;

import org.junit.rules.TemporaryFolder;

import cn.sybedor.android.sdk.CloudFolder;

/**
 * A test's own cloud folder, which the cloud stand-in answers from (cloud.dir).
 */
public class Cloud extends TemporaryFolder {

    @Override
    protected void before() throws Throwable {
        super.before();
        // Set before the test body runs, so everything the test starts reads this folder.
        System.setProperty("cloud.dir", getRoot().getPath());
    }

    @Override
    protected void after() {
        // Runs before super.after deletes the folder.
        Host.stop();
        super.after();
    }

    /**
     * Adds account, with the lines of its account.properties, and returns its files folder.
     */
    public File account(String account, String properties) throws IOException {
        CloudFolder.write(new File(CloudFolder.account(account), "account.properties"), properties);
        return new File(CloudFolder.account(account), "files");
    }
}
