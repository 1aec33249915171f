/*
 * Checks that a logger from LoggerFactory writes to a file in the configured folder and prints to
 * the Android log, each with its own threshold: with file level 3 and console level 4, info, warn
 * and error reach the file and only error is printed.
 */
package com.oplus.log;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAtAndAboveItsThresholds() throws Exception {
        LogConfig config = new LogConfig();
        config.setDirectory(folder.getRoot().getPath());
        config.setFileSuffix(".log");
        config.setFileLevel(3);
        config.setConsoleLevel(4);
        Logger logger = LoggerFactory.create(config);

        logger.debug("T", "debug");
        logger.info("T", "info");
        logger.warn("T", "warn", false);
        logger.error("T", "error");

        File[] files = folder.getRoot().listFiles();
        // All messages share one file.
        assertEquals(1, files.length);
        List<String> written = new ArrayList<>();
        for (String line : Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8)) {
            // Keeps the text after the tag; " T: " is 4 characters, so a line ending " T: info"
            // gives info.
            written.add(line.substring(line.indexOf(" T: ") + 4));
        }
        assertEquals(List.of("info", "warn", "error"), written);
        List<String> printed = new ArrayList<>();
        // ShadowLog holds what went to android.util.Log under tag T.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            printed.add(item.msg);
        }
        assertEquals(List.of("error"), printed);
    }
}
