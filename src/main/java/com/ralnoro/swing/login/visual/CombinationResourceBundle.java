package com.ralnoro.swing.login.visual;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Resource bundle wrapper whose delegate bundle, if set, takes precedence
 * over the primary bundle for the keys it contains.
 */
public class CombinationResourceBundle
{
    private ResourceBundle primary = null;
    private ResourceBundle delegate = null;
    private List<String> delegate_keys = null;

    public CombinationResourceBundle(ResourceBundle primary)
    {
        this.primary = primary;
        this.delegate = null;
        this.delegate_keys = null;
    }

    public void setDelegateBundle(ResourceBundle delegate)
    {
        this.delegate = delegate;
        // The delegate's keys are copied once, at set time. Passing null removes the delegate.
        this.delegate_keys = delegate == null ? null : Collections.list(delegate.getKeys());
    }

    /**
     * Returns the delegate bundle's value if it has the key, otherwise the
     * primary bundle's value.
     *
     * @param key the key
     * @return the configured value
     */
    public String getString(String key)
    {

        if (this.delegate_keys != null)
        {
            if (this.delegate_keys.contains(key))
            {
                return this.delegate.getString(key);
            }
        }

        // A key that is in neither bundle raises MissingResourceException from the primary bundle.
        return this.primary.getString(key);
    }

    /**
     * Returns the delegate bundle's value if it has the key, otherwise the
     * primary bundle's value with the arguments applied onto the string.
     *
     * @param key the key
     * @param args the arguments in sequence from 0 to the end
     * @return the configured value
     */
    public String getString(String key, String... args)
    {
        if (this.delegate_keys != null)
        {
            if (this.delegate_keys.contains(key))
            {
                // A delegate value is returned without any argument substitution.
                return this.delegate.getString(key);
            }
        }

        // e.g. {0}
        String val = this.primary.getString(key);
        int start = 0;

        // Each "{n}" placeholder is replaced by args[n], for example "Found {0} files" with "3"
        // gives "Found 3 files". Text between braces that is not an integer index within args
        // throws an exception.
        for (int i = 0; i < val.length(); i++)
        {
            if (val.charAt(i) == '{')
            {
                start = i;
            }

            if (val.charAt(i) == '}')
            {
                // String.replace substitutes every occurrence of the same placeholder.
                String arg = args[Integer.parseInt(val.substring(start + 1, i))];
                val = val.replace(val.substring(start, i + 1), arg);
                i = start + arg.length() - 1;
            }

        }

        return val;
    }

}
