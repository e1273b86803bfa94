/*
 * Writes three config files into a folder under the app's files directory, runs
 * ConfigDirLoader.loadConfigDir over it, and reads the results back through a ConfigImpl. Fields
 * of the common JSON file are expected back by key. The search placeholder dated 2020 to 2099
 * becomes the default query. A file whose whole content is not_exist stores no config entry in its
 * preferences.
 */
package service.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A downloaded config folder as the loader stores it and ConfigImpl reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDirLoaderTest {

    /**
     * Writes the text as UTF-8 so the Chinese placeholder text reads back unchanged.
     */
    private static void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void storedSettingsAreWhatConfigImplReadsAndPlaceholdersStoreNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File set = new File(app.getFilesDir(), "set");
        // mkdirs returns false if the folder already exists, so this also requires a fresh files
        // directory.
        assertTrue(set.mkdirs());
        write(set, ConfigKeys.COMMON_CONFIG, "{\"is_open_comment_check\":true,\"advertisement_url\":\"https://ad.example/1\"}");
        write(set, ConfigKeys.SEARCH_HIT_CONFIG, "{\"placeholders\":[{\"text\":\"三年级数学\",\"startTime\":\"2020-01-01\",\"endTime\":\"2099-12-31\"}]}");
        write(set, ConfigKeys.SPEECH_CONFIG, "not_exist");

        ConfigDirLoader.loadConfigDir(app, set.getPath());

        // Each read takes the app context and a config name, then a key within that config.
        ConfigImpl config = new ConfigImpl();
        assertTrue(config.getBoolean(app, ConfigKeys.COMMON_CONFIG, ConfigKeys.OPEN_COMMENT_CHECK));
        assertEquals("https://ad.example/1", config.getString(app, ConfigKeys.COMMON_CONFIG, ConfigKeys.AD_URL));
        assertEquals("三年级数学", config.getSearchDefaultQuery(app));
        // getSp gives the preferences for one config name, and for the not_exist file the CONFIG
        // key must be absent.
        assertFalse(config.getSp(app, ConfigKeys.SPEECH_CONFIG).contains(ConfigKeys.CONFIG));
    }
}
