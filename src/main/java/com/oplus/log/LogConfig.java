/*
 * Holds mutable logging settings behind plain getters and setters: tag and file name prefixes and
 * suffixes, a directory, file and console level thresholds, a maximum file count, a string
 * supplier, a tag provider and a listener. Each setter stores its argument unchecked, so null
 * strings or out-of-range numbers are kept exactly as given and reach whoever reads them.
 */
package com.oplus.log;

public class LogConfig {

    /**
     * All four naming strings and the directory start empty rather than null, so callers that
     * concatenate them before any setter runs get no text added.
     */
    private String tagPrefix = "";
    private String tagSuffix = "";
    private String filePrefix = "";
    private String fileSuffix = "";
    private String directory = "";
    /**
     * Both thresholds start at 1 and accept any int, including negative values.
     */
    private int fileLevel = 1;
    private int consoleLevel = 1;
    /**
     * Starts at 7, and setMaxFileCount also stores zero or negative counts.
     */
    private int maxFileCount = 7;

    /**
     * Stays null until setStringSupplier is called, unlike tagProvider, which has a default.
     */
    private StringSupplier stringSupplier;

    /**
     * The default provider returns an empty string for prefix, suffix and name, so getTagProvider
     * is non-null unless setTagProvider is given null.
     */
    private TagProvider tagProvider = new TagProvider() {
        @Override
        public String getPrefix() {
            return "";
        }

        @Override
        public String getSuffix() {
            return "";
        }

        @Override
        public String getName() {
            return "";
        }
    };

    /**
     * Null until setListener is called.
     */
    private com.oplus.log.Date.LogListener listener;

    public TagProvider getTagProvider() {
        return tagProvider;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public String getTagSuffix() {
        return tagSuffix;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public String getDirectory() {
        return directory;
    }

    public int getConsoleLevel() {
        return consoleLevel;
    }

    public int getFileLevel() {
        return fileLevel;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public StringSupplier getStringSupplier() {
        return stringSupplier;
    }

    public com.oplus.log.Date.LogListener getListener() {
        return listener;
    }

    public void setTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
    }

    public void setTagSuffix(String tagSuffix) {
        this.tagSuffix = tagSuffix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setConsoleLevel(int consoleLevel) {
        this.consoleLevel = consoleLevel;
    }

    public void setFileLevel(int fileLevel) {
        this.fileLevel = fileLevel;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public void setTagProvider(TagProvider tagProvider) {
        this.tagProvider = tagProvider;
    }

    public void setStringSupplier(StringSupplier stringSupplier) {
        this.stringSupplier = stringSupplier;
    }

    public void setListener(com.oplus.log.Date.LogListener listener) {
        this.listener = listener;
    }

    public interface StringSupplier {
        String get();
    }

    /**
     * Supplies the tag prefix, suffix and name as three separate strings.
     */
    public interface TagProvider {
        String getPrefix();

        String getSuffix();

        String getName();
    }
}
