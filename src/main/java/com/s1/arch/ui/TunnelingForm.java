package com.s1.arch.ui;

import com.s1.arch.common.ExtrinsicValueHolder;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/* 
 * 
 * Simple Tunneling Form implementation that is capable of
 * tunneling numerous parameters between the view and the 
 * BFO layer.
 * 
 * In order for the client side form to render a tdata data member
 * the form needs to have the following property set:
 * 
 * <formClassName>.tdata[xxx]=paramName
 * 
 * where xxx resolves to a sequentially ascending set of numbers 
 * (i.e. tdata[0],tdata[1],tdata[2] etc. )
 * 
 * and where paramName is the name of any "Attribute" that is
 * propagated between the Presentation Layer and the BFO layer.
 * A paramName may be prefixed with "(boolean)" to mark it as a
 * boolean field.
 * 
 */  
@SuppressWarnings("serial")
public class TunnelingForm extends CustomValidatorForm {
    private static final String CLASS_NAME = "TunnelingForm";
    private static final String TRACE_TAG = "com.s1.arch.ui";
    private static final int TRACE_LEVEL = 9;
    private static final String TDATA_PROPERTY = "tunneledData";
    
    private static final char NESTED_DELIM = '.';
    
    /**
     * Prefix of the indexed tdata property names of the form.
     */      
    public final String TDATA_PREFIX = "tdata";
  
    private String[] indexedTdata;
    private String[] tdataNames;
    private String[] tdataIndexedNames;
    private Set<Integer> booleanTdataFieldIndexes = new HashSet<Integer>();

    /**
     * tdata[idx].
     * 
     * @param idx
     */
    public String getTdata( int idx ) {
        if (indexedTdata != null) {
            return this.indexedTdata[idx];
        }
        return "";
    }

    /**
     * tdata[idx] = value.
     * 
     * @param idx
     * @param value
     */
    public void setTdata( int idx,
                          String value ) {

        // Requires reset() to have allocated the array. Boolean fields store "on" as "true" so
        // that Boolean.parseBoolean in toValue reads a checked box as true.
        if (isBooleanField(idx)) {
            value = TunneledPropertyHelper.convertOnStringToTrue(value);
        }
        
        this.indexedTdata[idx] = value;
    }

    private boolean isBooleanField( int idx ) {
        return booleanTdataFieldIndexes.contains(idx);
    }

    /**
     * Establish mapping between tdata array element and the property
     * that is referenced.
     * 
     * Also, stores tdata name/indexed name equivalence for later Form 2 Value
     * and Value to Form methods.
     * 
     */
    public void reset( ActionMapping mapping, 
                       HttpServletRequest request ) {

        super.reset(mapping, request);
                
        // grab the environment to get configured properties.
        GrndsConfigurationEnvironment config =
            GrndsConfiguration.getInstance().getEnvironment( "CS70" );
        
        // The runtime class name is used, so keys belong to the concrete subclass, e.g.
        // "com.x.MyForm.tdata[0]".
        String formClass = this.getClass().getName();
        
         TunneledPropertyHelper tunneledPropertyHelper;
        
        ArrayList tdataNamesVec = new ArrayList();
        ArrayList tdataIndexedNamesVec = new ArrayList();
        
        int i = 0;
    
        // Indexes are read from 0 upward, and the loop ends at the first undefined one. With
        // tdata[0], tdata[1] and tdata[3] configured, only the first two are used. A malformed
        // cast entry throws IllegalArgumentException out of reset.
        do {     
            
            String tdataProp = formClass + "." + TDATA_PREFIX + "[" + i + "]";
            
            tunneledPropertyHelper = new TunneledPropertyHelper( config.getProperty(tdataProp ));
            
           // The name and indexed-name lists stay parallel, so position i of each refers to
           // tdata[i].
           if (tunneledPropertyHelper.isPropertyDefined()) {
                tdataNamesVec.add( tunneledPropertyHelper.getPropertyName() );
                tdataIndexedNamesVec.add( new String( TDATA_PREFIX + "[" + i + "]" ));

                if (tunneledPropertyHelper.isBoolean()) {
                    booleanTdataFieldIndexes.add(i);
                }
                
                i++;
            }
          
        }while( tunneledPropertyHelper.isPropertyDefined() );
        
        // i equals the number of configured entries, so all three arrays get the same length.
        if ( i > 0 ) {
            tdataNamesVec.trimToSize();
            tdataNames = new String[ tdataNamesVec.size() ];
            tdataNamesVec.toArray( tdataNames );
            
            tdataIndexedNamesVec.trimToSize();
            tdataIndexedNames = new String[ tdataIndexedNamesVec.size() ];
            tdataIndexedNamesVec.toArray( tdataIndexedNames );
            
            indexedTdata = new String[i];
        }
        else {
            // Empty arrays let fromValue, toValue and validate loop zero times.
            this.indexedTdata = new String[0];
            this.tdataNames = new String[0];
            this.tdataIndexedNames = new String[0];
        }
    }

    /**
     * Extracts the parameters from the value holder and 
     * sets them into the form so that they are reflected
     * on the rendered view. 
     *   
     */
    public void fromValue( ExtrinsicValueHolder value ) {

        Object propertyValue = null;
        
        if ( value != null ) {
            for ( int i = 0; i<tdataNames.length; i++ ) {
            	
                // value is non-null, so getProperty returns an object here and never null. A
                // stored value equal to the string "-1" is skipped too.
                propertyValue = getProperty(value,tdataNames[i]);
                
                // "-1" marks a property that was not found.
                if (! propertyValue.equals( "-1" )) {
                    setValue(tdataIndexedNames[i],propertyValue);
                // Boolean fields are also copied into tdata[i] as text, e.g. Boolean.TRUE becomes
                // "true", so getTdata renders them.
                setTdataIfBoolean( propertyValue, i );
                }
            }
        }
    }

    /**
     * Stores the value into tdata[i] if that field is configured as boolean.
     * 
     * @param propertyValue
     * @param i
     */
    private void setTdataIfBoolean( Object propertyValue,
                                    int i ) {
        if (isBooleanField(i)) {
            setTdata(i, String.valueOf(propertyValue));
        }
    }

    /**
     * Extracts the parameters from the Form and 
     * sets them into the Value so that they are 
     * available to the Bfo Layer
     *   
     * @param value 
     * 
     */
    public void toValue( ExtrinsicValueHolder value ) {

        Object validatedTdata = null;
        
        if ( value != null ) {    			
            // Loops over indexedTdata but reads the parallel name arrays, which reset gives the
            // same length.
            for ( int i = 0; i < indexedTdata.length; i++ ) {
                
                // A value stored under the indexed name takes precedence over the raw tdata[i]
                // string.
                validatedTdata = this.getValue( tdataIndexedNames[i] );
                
                if (validatedTdata != null) {
                    setProperty( value, tdataNames[i], validatedTdata );
                }
                
                else {
                    setProperty( value, tdataNames[i], convertValueIfBoolean( i ));
                }
            }   
        }
    }

    /**
     * Returns tdata[i], converted to a Boolean if the field is configured as boolean.
     * 
     * @param i
     * 
     * @return the tdata value
     */
    private Object convertValueIfBoolean( int i ) {
        
        String tDataValue = indexedTdata[i];
        
        Object convertedValue = tDataValue;
        
        if (isBooleanField(i)) {
            // parseBoolean yields false for null or anything but "true" in any case. An unchecked
            // box with no tdata value is therefore stored as Boolean.FALSE and is not skipped.
            convertedValue = Boolean.parseBoolean(tDataValue);
        }
        
        return convertedValue;
       
    }

    /**
     * Returns a parameter from the value holder.
     *   
     * @param holderBean
     * @param name 
     */
    private Object getProperty(Object holderBean,String name) {

        final String METHOD_NAME = "getProperty( Object holderBean,String property)";
        
        String msg = "Nested Field(s): " + name;
        CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,msg );
        
        String property = null;
        String nestedProperty = null;
        
        Object propertyValue = null;
        
        // Split at the last dot. "address.city" reads key "city" from the holder at bean path
        // "address", and "a.b.c" resolves the path "a.b".
        int beginIndex = name.lastIndexOf( NESTED_DELIM );
           
        if ( beginIndex == -1 ) {              
            property = name;
        }
        else {
            property = name.substring( beginIndex + 1, name.length() );
            nestedProperty = name.substring(0,beginIndex);
        }
        
        msg = "HashMap Key: " + property +
              " Nested Fields: " + nestedProperty;
        CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,msg );
        
        ExtrinsicValueHolder  propertyContainer= null; 
        
        if ( holderBean != null ) {
            propertyContainer = (ExtrinsicValueHolder)holderBean;
            if ( nestedProperty != null ) {
                try {
                    // If this lookup throws, or the path resolves to null, the result is "-1".
                    propertyContainer = (ExtrinsicValueHolder)PropertyUtils.getProperty( holderBean, nestedProperty );
                    msg = "TunneledData: " + PropertyUtils.getProperty( propertyContainer, TDATA_PROPERTY );
                }
                catch( Exception e ) {
                    CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,e.toString() );
                    propertyContainer = null;
                }
            }
            CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,msg );
            
            if ( propertyContainer != null ) {
                propertyValue = propertyContainer.getProperty( property );
            }
            
            // Missing keys and null values both map to "-1", the marker that fromValue checks.
            if (propertyValue == null ) {
                propertyValue = "-1";
            }
            msg = "TunneledData: Key: " + property + 
                  " value: " + propertyValue;
            CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,msg );
        }
        return propertyValue;
    }
    
    /**
     * Sets the parameter into the value holder.
     *   
     * @param holderBean
     * @param name
     * @param value 
     * 
     */
    private void setProperty(Object holderBean, String name, Object value) {
        
        final String METHOD_NAME = "setProperty( Object holderBean,String name,Object value)";
        
        String msg = "Nested Field(s): " + name + " Value: " + value;
        CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,msg );
        
        String nestedProperty = null;
        ExtrinsicValueHolder base = null;

        String key = null;
        // Null and empty-string values are never written, so an existing entry in the holder is
        // left unchanged; nor is a value whose nested holder cannot be resolved or is null.
        if ( holderBean != null && name != null && value != null && ! "".equals( value ) ) {
            int beginIndex = name.lastIndexOf( NESTED_DELIM );
            
            if ( beginIndex == -1 ) {
                key = name;
                base = (ExtrinsicValueHolder)holderBean;
            }
            else {
                key = name.substring( beginIndex + 1, name.length() );
                nestedProperty = name.substring(0,beginIndex);
            }
            msg = "Nested Field(s): " + nestedProperty + " Key: " + key;
            CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,msg );
            
            // holderBean is already known to be non-null here. Only dotted names resolve a nested
            // holder through PropertyUtils.
            if ( holderBean != null && beginIndex != -1) {
                try {
                    base = (ExtrinsicValueHolder)PropertyUtils.getProperty( holderBean, nestedProperty );
                }
                catch( Exception e ) {
                    CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,e.toString() );
                }
            }
            
            msg = "HashMap Key: " + key +
            " Value: " + value;

            CSTrace.log( TRACE_LEVEL,CLASS_NAME,METHOD_NAME,TRACE_TAG,msg );
            if ( base != null ) {
                base.setProperty( key, value );
            }
            
        }
    }
    
    /**
     * Clears the validated tdata values before validating.
     * 
     * @see com.s1.arch.ui.i18n.action.CustomValidatorForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate( ActionMapping mapping,
                                  HttpServletRequest request ) {

        // Clearing the indexed values first keeps a value from an earlier request from outliving
        // this validation. toValue then falls back to tdata[i] for any field left null.
        if ( indexedTdata != null ) {
            for ( int i = 0; i < indexedTdata.length; i++ ) {
                setValue( this.tdataIndexedNames[i], null );
             }        
        }
        return super.validate( mapping, request );
    }    
}
