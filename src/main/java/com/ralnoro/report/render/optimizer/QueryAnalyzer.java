package com.ralnoro.report.render.optimizer;

/**
 * Settings of the query optimizer. They are read from the system properties of the same name.
 */
public final class QueryAnalyzer {
    /**
     * Whether child queries may be aggregated on the rows of their parent query (default false).
     */
    public static final String ALLOW_PARENT_AGGREGATION = "com.ralnoro.report.render.optimizer.allowParentAggregation";

    private static final Configuration _configuration = new Configuration();

    private QueryAnalyzer() {
    }

    public static Configuration getConfiguration() {
        return _configuration;
    }

    public static final class Configuration {

        private Configuration() {
        }

        public boolean getBooleanProperty(String key) {
            return Boolean.getBoolean(key);
        }
    }
}
