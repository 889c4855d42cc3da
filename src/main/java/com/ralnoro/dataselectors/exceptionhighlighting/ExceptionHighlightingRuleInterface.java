package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.codepolicy.SASScope;

/**
 * Abstract rule (exception) container class, used for managing data exception.
 */
@SASScope("ALL")
public interface ExceptionHighlightingRuleInterface {

    /**
     * These are String constants, so code should compare them by value (equals), not by identity.
     * As compile-time constants they are copied into every class that uses them. Changing a value
     * therefore means recompiling those classes as well.
     */
    public static final String LEFT = "LEFT";
    /**
     * RIGHT is distinguished from LEFT only by its text, so the spelling and the upper case must
     * match exactly wherever it is compared.
     */
    public static final String RIGHT = "RIGHT";
    /**
     * REPLACEMENT sits in the same set of positions as LEFT and RIGHT. Any code that switches on
     * the position needs a branch for it too.
     */
    public static final String REPLACEMENT = "REPLACEMENT";

    /**
     * Get rule ID.
     *
     * @return String
     */
    public String getId();

    /**
     * Set rule ID.
     *
     * @param id rule id
     */
    public void setId(String id);

    /**
     * Get rule label.
     *
     * @return String
     */
    public String getLabel();

    /**
     * Set rule label.
     *
     * @param label rule label
     */
    public void setLabel(String label);

    /**
     * Get condition expression.
     *
     * @return String
     */
    public String getExpression();

    /**
     * Get measure. For OLAP data.
     *
     * @return String
     */
    public String getMeasure();

    /**
     * Set rule measure. For OLAP data.
     *
     * @param measure supported measure
     */
    public void setMeasure(String measure);

    /**
     * Get measure value. For relational data.
     *
     * @return String
     */
    public String getValue();

    /**
     * Set measure value. For relational data.
     *
     * @param value measure value
     */
    public void setValue(String value);

    /**
     * Get min value. For relational data.
     *
     * @return String
     */
    public String getMinValue();

    /**
     * Set max value. For relational data.
     *
     * @param maxValue max value
     */
    public void setMaxValue(String maxValue);

    /**
     * Get max value. For relational data.
     *
     * @return String
     */
    public String getMaxValue();

    /**
     * Set min value. For relational data.
     *
     * @param minValue min value
     */
    public void setMinValue(String minValue);

    /**
     * Get condition.
     *
     * @return String
     */
    public String getCondition();

    /**
     * Set condition.
     *
     * @param condition rule condition
     */
    public void setCondition(String condition);

    /**
     * Get border color.
     *
     * @return String
     */
    public String getOutlineColor();

    /**
     * Set border color.
     *
     * @param outlineColor border color
     */
    public void setOutlineColor(String outlineColor);

    /**
     * Get fill color.
     *
     * @return String
     */
    public String getFillColor();

    /**
     * Set fill color.
     *
     * @param fillColor rule fill color
     */
    public void setFillColor(String fillColor);

    /**
     * Get font color.
     *
     * @return String
     */
    public String getFontColor();

    /**
     * Set font color.
     *
     * @param fontColor font color
     */
    public void setFontColor(String fontColor);

    /**
     * Get the font
     *
     * @return String
     */
    public String getFont();

    /**
     * Set the font
     *
     * @param font font
     */
    public void setFont(String font);

    /**
     * Get font size.
     *
     * @return String
     */
    public String getFontSize();

    /**
     * Set font size
     *
     * @param fontSize font size
     */
    public void setFontSize(String fontSize);

    /**
     * Get font bold status.
     *
     * @return boolean
     */
    public boolean isBold();

    /**
     * Set font bold status.
     *
     * @param bold font bold status
     */
    public void setBold(boolean bold);

    /**
     * Get font italic status.
     *
     * @return boolean
     */
    public boolean isItalic();

    /**
     * Set italic status.
     *
     * @param italic italic status
     */
    public void setItalic(boolean italic);

    /**
     * Get font underline status.
     *
     * @return boolean
     */
    public boolean isUnderline();

    /**
     * Set font underline status.
     *
     * @param underline underline status
     */
    public void setUnderline(boolean underline);

    /**
     * Get the user defined flag for measure value.
     *
     * @return boolean
     */
    public boolean isValueUserDefined();

    /**
     * Set the user defined status for measure value.
     *
     * @param valueUserDefined flag for user-defined value
     */
    public void setValueUserDefined(boolean valueUserDefined);

    /**
     * Get the user defined flag for measure min value.
     *
     * @return boolean
     */
    public boolean isMinValueUserDefined();

    /**
     * Set the user defined status for measure min value.
     *
     * @param minValueUserDefined flag for user defined min value
     */
    public void setMinValueUserDefined(boolean minValueUserDefined);

    /**
     * Get the user defined flag for measure max value.
     *
     * @return boolean
     */
    public boolean isMaxValueUserDefined();

    /**
     * Set the user defined status for measure max value.
     *
     * @param maxValueUserDefined flag for user defined value
     */
    public void setMaxValueUserDefined(boolean maxValueUserDefined);

    /**
     * Get the flag for adding image.
     *
     * @return boolean
     */
    public boolean isAddImage();

    /**
     * Set the flag for adding image.
     *
     * @param addImage flag for adding image to exception highlighting.
     */
    public void setAddImage(boolean addImage);

    /**
     * Get the flag for adding text.
     *
     * @return boolean
     */
    public boolean isAddText();

    /**
     * Set the flag for adding text.
     *
     * @param addText flag for adding text to exception highlighting
     */
    public void setAddText(boolean addText);

    /**
     * Get the image text position
     *
     * @return String
     */
    public String getImageTextPosition();

    /**
     * Set the image text position
     *
     * @param position text position
     */
    public void setImageTextPosition(String position);

    /**
     * Get the flag for bold text.
     *
     * @return boolean
     */
    public boolean isTextBold();

    /**
     * Set the flag for bold text.
     *
     * @param bold bold text flag.
     */
    public void setTextBold(boolean bold);

    /**
     * Get the text font
     *
     * @return String
     */
    public String getTextFont();

    /**
     * Set the text font
     *
     * @param fontName font name of the text
     */
    public void setTextFont(String fontName);

    /**
     * Get the text font color.
     *
     * @return String
     */
    public String getTextFontColor();

    /**
     * Set the text font color.
     *
     * @param fontColor text font color
     */
    public void setTextFontColor(String fontColor);

    /**
     * Get the text font size.
     *
     * @return String
     */
    public String getTextFontSize();

    /**
     * Set the text font size.
     *
     * @param fontSize text font size.
     */
    public void setTextFontSize(String fontSize);

    /**
     * Get the flag for italic text.
     *
     * @return boolean
     */
    public boolean isTextItalic();

    /**
     * Set the flag for italic text.
     *
     * @param italic italic text flag.
     */
    public void setTextItalic(boolean italic);

    /**
     * Get the flag for underscored text.
     *
     * @return boolean
     */
    public boolean isTextUnderline();

    /**
     * Set the flag for underscored text.
     *
     * @param underline flag for underscored text
     */
    public void setTextUnderline(boolean underline);

    /**
     * Get image for exception highlighting to be added on the relational viewer.
     *
     * @return String
     */
    public String getImage();

    /**
     * Set image for exception highlighting to be added on the relational viewer.
     *
     * @param image image to be added
     */
    public void setImage(String image);

    /**
     * Get text for exception highlighting to be added on the relational viewer.
     *
     * @return String
     */
    public String getText();

    /**
     * Set text for exception highlighting to be added on the relational viewer.
     *
     * @param text text to be added
     */
    public void setText(String text);

}
