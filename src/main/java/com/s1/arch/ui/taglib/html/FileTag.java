/*
 * A FieldTag whose rendered input element has type file.
 */
package com.s1.arch.ui.taglib.html;

/**
 * custom file tag
 */
public class FileTag extends FieldTag {
    
    public FileTag() {
        super();
        type = "file";
    }     

}
