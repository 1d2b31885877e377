/*
 * Writes shared display hints for form fields. The two setters store a field's sample and symbol
 * format strings in the form map under "<fieldKey>.sampleFormat" and "<fieldKey>.symbolFormat",
 * using the field's own variable when set and otherwise the locale's default for the format type;
 * subclass formatters call them before storing values.
 */
package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.validator.Field;

public class Formatter implements Serializable{
	
	public void setSampleFormat(Field field, String formatType, Locale lcl, HashMap formattedValues) throws FormatException{
		String sampleFormat = null;
		if(field!=null)
			sampleFormat = field.getVarValue("sampleFormat");
		// The locale default is consulted only when no sampleFormat variable is set.
		if(sampleFormat==null){
			DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);			
			sampleFormat = (String) format.getProperty("sampleFormat");
		}
		formattedValues.put(field.getKey()+".sampleFormat", sampleFormat);
	}
	
	public void setSymbolFormat(Field field, String formatType, Locale lcl, HashMap formattedValues) throws FormatException{
		String symbolFormat = null;
		if(field!=null)
			symbolFormat = field.getVarValue("symbolFormat");
		if(symbolFormat==null){
			DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);			
			symbolFormat = (String) format.getProperty("symbolFormat");
		}
		formattedValues.put(field.getKey()+".symbolFormat", symbolFormat);
	}
	
	protected boolean useNegColor(Number number, String formatType, Locale lcl){
		// Zero and positive numbers always return false; for negatives, a missing
		// useColorAsNegIndicator property counts as false.
		if(number.doubleValue()>=0)
			return false;
		DefaultFormat df = DefaultFormat.getDefaultFormat(formatType, lcl);			
		Boolean b = (Boolean) df.getProperty("useColorAsNegIndicator");
		return (b!=null ? b.booleanValue() : false);	
	}	
}
