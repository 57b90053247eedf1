package com.shyl.xyxz.qhhy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the SDK's tests: each test starts with the plugin service and channel server stand-ins
 * bound and the permissions granted, and leaves no singleton behind for the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    @Before
    public void startStandIns() throws Exception {
        SdkHarness.start();
    }

    @After
    public void resetSdk() {
        SdkHarness.reset();
    }
}
