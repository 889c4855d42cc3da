package com.ralnoro.report.render.templating;

import com.ralnoro.report.render.ReportRenderException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Fills text templates: every ${name} whose name is a key of the value map is replaced by the
 * value (a null value by nothing); any other text is kept as it is.
 */
public class TemplateManager {

    public String substitute(URL template, Map values) throws ReportRenderException {
        if (template == null) {
            throw new ReportRenderException("No template given");
        }
        try (InputStream in = template.openStream()) {
            return substituteText(new String(in.readAllBytes(), StandardCharsets.UTF_8), values);
        } catch (IOException e) {
            throw new ReportRenderException(e, "Unable to read the template " + template);
        }
    }

    /**
     * The name is a file path, or else the name of a resource on the class path.
     */
    public String substitute(String templateFileName, Map values) throws ReportRenderException {
        File file = new File(templateFileName);
        try {
            URL template = file.isFile() ? file.toURI().toURL() : Thread.currentThread().getContextClassLoader().getResource(templateFileName);
            if (template == null) {
                throw new ReportRenderException("Template not found: " + templateFileName);
            }
            return substitute(template, values);
        } catch (IOException e) {
            throw new ReportRenderException(e, "Unable to read the template " + templateFileName);
        }
    }

    private String substituteText(String text, Map values) {
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            text = text.replace("${" + entry.getKey() + "}", value == null ? "" : value.toString());
        }
        return text;
    }
}
