/*
 * A field tag whose constructor presets the input type to text.
 */
package com.s1.arch.ui.taglib.html;

public class TextTag extends FieldTag {
	public TextTag() {
		super();
		type = "text";
	}	
}
