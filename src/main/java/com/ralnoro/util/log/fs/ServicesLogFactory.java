package com.ralnoro.util.log.fs;

import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.LoggerRepository;

/**
 * Makes the loggers of the services clients: each logs under "services." and its own name.
 */
public class ServicesLogFactory implements LoggerFactoryInterface {
    public ServicesLogFactory() {
    }

    public CommonLoggerInterface createLogger(String name) {
        return LoggerRepository.getLogger("services." + name, null);
    }
}
