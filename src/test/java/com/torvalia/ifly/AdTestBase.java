package com.torvalia.ifly;

import android.app.Activity;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.ifly.provider.IFlyProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What every test starts from: the host's SDK set up, an attached activity with a container, the
 * provider as the host SDK creates it, and the stand-in's responses given as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected Activity activity;
    protected FrameLayout container;
    protected IFlyProvider provider;

    @Before
    public void setUpHost() {
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig(false, 5000, "test-oaid"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        provider = new IFlyProvider();
    }

    /** Serves these responses (single quotes stand for double quotes) from a new file. */
    protected static void responses(String json) throws Exception {
        File file = File.createTempFile("responses", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("ifly.responses", file.getPath());
    }
}
