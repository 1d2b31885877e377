/*
 * Holds display settings for one page of a Tiles layout, each as an optional String override.
 * Every getter returns its override when one is set, and otherwise asks getTilesAttribute for the
 * Tiles attribute of the same name. A view therefore reads one property whether a controller set
 * it or the tile definition supplied it. getTilesAttribute uses the page context when
 * setPageContext has supplied one, and the component context only when it has not. One of those
 * two setters must run before any getter can find more than the overrides.
 */
package com.s1.arch.ui;

import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.tiles.ComponentContext;


/**
 * No value is cached. Each getter without an override repeats the Tiles lookup, so a change to the
 * context or to its attributes shows up on the next call.
 */
public class PageBean {

    /**
     * Consulted only while pageContext is null. Set it through setComponentContext when a Tiles
     * context is at hand but no JSP page context is.
     */
    private ComponentContext componentContext;
    /**
     * When non-null this takes precedence: getTilesAttribute then never looks at componentContext,
     * even if the lookup through the page context fails.
     */
    private PageContext      pageContext;

    // Private, Internal global variables

    // Window title (for e.g. browser title bar)
  	private String _pageTitle = null;
    /**
     * Like every _page field here, null means unset, and the getter then falls back to the Tiles
     * attribute named after the field without its underscore, here pageHelp.
     */
    private String _pageHelp = null;

    // headline
    private String _pageHeadline = null;
    /**
     * Hint and description are separate overrides, and each falls back to its own Tiles attribute.
     */
    private String _pageHint = null;
    private String _pageDescrip = null;

    /**
     * File and path values are plain strings; nothing here joins, checks or normalises them, so
     * the view decides how they combine.
     */
    private String _pageFilename = null;
    private String _pageFiName = null;
    private String _pageServerpath = null;
    private String _pageImageServerpath = null;
    private String _pageHelpServerpath = null;
    private String _pageEmail = null;
    private String _pageCopyrightLink = null;

    /**
     * Nav mode and nav interior are resolved independently, and nothing checks that they fit
     * together.
     */
    private String _pageNavMode = null;
    private String _pageNavInterior = null;

    /**
     * Ten numbered generic slots, pageVar0 to pageVar9, each backed by a Tiles attribute of the
     * same name; their meaning is left to the layouts that read them.
     */
    private String _pageVar0 = null;
    private String _pageVar1 = null;
    private String _pageVar2 = null;
    private String _pageVar3 = null;
    private String _pageVar4 = null;
    private String _pageVar5 = null;
    private String _pageVar6 = null;
    private String _pageVar7 = null;
    private String _pageVar8 = null;
    private String _pageVar9 = null;

    /**
     * Modes are free text with no fixed set of allowed values here; whatever the override or Tiles
     * attribute holds is passed on as is.
     */
    private String _pageHelpMode = null;
    private String _pageMsgMode = null;
    private String _pageErrorMode = null;
    private String _pageDisplayMode = null;
    private String _pageIfCSR = null;
    private String _pageIfUserEditMode = null;
    private String _pageNewOrEditMode = null;

    /**
     * Flags are held as Strings rather than booleans so that null can mean unset and defer to
     * Tiles. The getter returns the raw text and leaves its meaning to the caller.
     */
    private String _pageBool0 = null;
    private String _pageBool1 = null;
    private String _pageBool2 = null;
    private String _pageBool3 = null;
    private String _pageBool4 = null;
    private String _pageBool5 = null;
    private String _pageBool6 = null;
    private String _pageBool7 = null;
    private String _pageBool8 = null;
    private String _pageBool9 = null;

    /**
     * Area, object and state follow the same override-then-Tiles rule as the rest.
     */
    private String _pageArea = null;
    private String _pageObject = null;
    private String _pageState = null;

    /**
     * This field and the title fields below have no initializer, but Java defaults them to null
     * and the constructor clears them too, so they behave like the others.
     */
    private String _pageExitURL;

    /**
     * Labels for the navigation areas, each of which can be overridden per bean and otherwise
     * falls back to the matching Tiles attribute.
     */
    private String _pageMessagesTitle;
    private String _pageExitTitle;
    private String _pagePrefsTitle;
    private String _pageHomeTitle;
    private String _pageAccountsTitle;
    private String _pagePaymentsTitle;
    private String _pageXferTitle;
    private String _pageServicesTitle;
    private String _pageHelpTitle;
    private String _pageAdminTitle;
    private String _pageCustTitle;
    private String _pageAccessTitle;
    private String _pageOpsTitle;
    private String _pageConfigTitle;
    private String _pageMapTitle;

    /**
     * The cache interval is kept as text; nothing in this class parses it, so a non-numeric value
     * passes through unchanged.
     */
    private String _pageCacheInterval = null;


    /**
     * Nulls every override, which the field defaults already do. A new bean therefore reports only
     * Tiles values until a setter is called.
     */
    public PageBean() {
		_pageTitle = null;
		_pageHelp = null;
		_pageHeadline = null;
		_pageHint = null;
		_pageDescrip = null;
		_pageFilename = null;
		_pageFiName = null;
		_pageServerpath = null;
		_pageImageServerpath = null;
    	_pageHelpServerpath = null;
		_pageEmail = null;
		_pageCopyrightLink = null;
		_pageNavMode = null;
		_pageNavInterior = null;
		_pageVar0 = null;
		_pageVar1 = null;
		_pageVar2 = null;
		_pageVar3 = null;
		_pageVar4 = null;
		_pageVar5 = null;
		_pageVar6 = null;
		_pageVar7 = null;
		_pageVar8 = null;
		_pageVar9 = null;
		_pageHelpMode = null;
    	_pageMsgMode = null;
    	_pageErrorMode = null;;
    	_pageDisplayMode = null;;
		_pageIfCSR = null;;
		_pageIfUserEditMode = null;;
		_pageNewOrEditMode = null;;
		_pageBool0 = null;;
		_pageBool1 = null;;
		_pageBool2 = null;;
		_pageBool3 = null;;
		_pageBool4 = null;;
		_pageBool5 = null;;
		_pageBool6 = null;;
		_pageBool7 = null;;
		_pageBool8 = null;;
		_pageBool9 = null;;
		_pageArea = null;
		_pageObject = null;
		_pageState = null;
		_pageExitURL = null;
		_pageMessagesTitle = null;
		_pageExitTitle = null;
		_pagePrefsTitle = null;
		_pageHomeTitle = null;
		_pageAccountsTitle = null;
		_pagePaymentsTitle = null;
		_pageXferTitle = null;
		_pageServicesTitle = null;
		_pageHelpTitle = null;
		_pageAdminTitle = null;
		_pageCustTitle = null;
		_pageAccessTitle = null;
		_pageOpsTitle = null;
		_pageConfigTitle = null;
		_pageMapTitle = null;
		_pageCacheInterval = null;
    }


    // Public getters, setters

    public void setComponentContext(ComponentContext componentContext ) {
	    // Replacing the context changes where every fallback lookup goes from the next getter call
	    // on, since nothing is cached.
	    this.componentContext = componentContext;
    }


    public void setPageContext(PageContext pageContext) {
      // A non-null page context becomes the only Tiles source; passing null hands lookups back to
      // the component context.
      this.pageContext = pageContext;
    }


    // Reads a tiles attribute through the page context, or from the component context when no page context is set
    private String getTilesAttribute( String code ) {
      // Stays null when neither context is set, so every getter without an override then returns
      // null.
      String result = null;
      if (pageContext != null) {
	      // A JspException from the lookup is caught and turned into null, so callers see a
	      // failing lookup the same way as an unset one.
	      try {
    		result = CustomRequestUtils.getTilesAttribute(pageContext, code);
	      } catch (JspException ex) {
		    result = null;
        }
      }
    else
    if (componentContext != null) {
	  // The cast throws ClassCastException if the attribute holds something other than a String,
	  // and nothing here catches it.
	  result = (String) componentContext.getAttribute(code);
    }
     return result;
    }


	// For/From global "pageTitle"
  	public void setPageTitle( String var ) { _pageTitle = var; }
  	/**
  	 * Example: with no setPageTitle call and a Tiles attribute pageTitle of "Home", this returns
  	 * "Home". After setPageTitle("Account") it returns "Account". An empty string also counts as
  	 * set and hides the Tiles value, while setPageTitle(null) restores the fallback.
  	 */
  	public String getPageTitle() { return _pageTitle != null ? _pageTitle : getTilesAttribute( "pageTitle"); }

    // For/From global "pageHelp"
    public void setPageHelp( String var ) { _pageHelp = var; }
    public String getPageHelp() { return _pageHelp != null ? _pageHelp : getTilesAttribute( "pageHelp"); }

  	public void setPageHeadline( String var ) { _pageHeadline = var; }
  	/**
  	 * The headline is separate from the window title above; each falls back to its own attribute.
  	 */
  	public String getPageHeadline() { return _pageHeadline != null ? _pageHeadline : getTilesAttribute( "pageHeadline"); }

    public void setPageHint( String var ) { _pageHint = var; }
    public String getPageHint() { return _pageHint != null ? _pageHint : getTilesAttribute( "pageHint"); }

    public void setPageDescrip( String var ) { _pageDescrip = var; }
    public String getPageDescrip() { return _pageDescrip != null ? _pageDescrip : getTilesAttribute( "pageDescrip"); }

    public void setPageFilename( String var ) { _pageFilename = var; }
    /**
     * The same override-or-Tiles rule applies, with the attribute name pageFilename.
     */
    public String getPageFilename() { return _pageFilename != null ? _pageFilename : getTilesAttribute( "pageFilename"); }

    public void setPageFiName( String var ) { _pageFiName = var; }
    public String getPageFiName() { return _pageFiName != null ? _pageFiName : getTilesAttribute( "pageFiName"); }

  	public void setPageServerpath( String var ) { _pageServerpath = var; }
  	public String getPageServerpath() { return _pageServerpath != null ? _pageServerpath : getTilesAttribute( "pageServerpath"); }

    public void setPageImageServerpath( String var ) { _pageImageServerpath = var; }
    public String getPageImageServerpath() { return _pageImageServerpath != null ? _pageImageServerpath : getTilesAttribute( "pageImageServerpath"); }

    public void setPageHelpServerpath( String var ) { _pageHelpServerpath = var; }
    /**
     * The help path is resolved separately from the server and image paths and is not built from
     * them.
     */
    public String getPageHelpServerpath() { return _pageHelpServerpath != null ? _pageHelpServerpath : getTilesAttribute( "pageHelpServerpath"); }

    public void setPageEmail( String var ) { _pageEmail = var; }
    public String getPageEmail() { return _pageEmail != null ? _pageEmail : getTilesAttribute( "pageEmail"); }

    public void setPageCopyrightLink( String var ) { _pageCopyrightLink = var; }
    public String getPageCopyrightLink() { return _pageCopyrightLink != null ? _pageCopyrightLink : getTilesAttribute( "pageCopyrightLink"); }

    // navigation/functional group mode

    public void setPageNavMode( String var ) { _pageNavMode = var; }
    /**
     * Read fresh on every call, so a controller can switch the navigation group for one request by
     * calling the setter before the layout renders.
     */
    public String getPageNavMode() { return _pageNavMode != null ? _pageNavMode : getTilesAttribute( "pageNavMode"); }

    // navigation/functional page interior screen (within the group as above)

    public void setPageNavInterior( String var ) { _pageNavInterior = var; }
    /**
     * Nothing checks that the interior screen belongs to the group from getPageNavMode.
     */
    public String getPageNavInterior() { return _pageNavInterior != null ? _pageNavInterior : getTilesAttribute( "pageNavInterior"); }

    // Generic use variables

    public void setPageVar0( String var ) { _pageVar0 = var; }
    /**
     * The attribute name is written out in each getter, so getPageVar3 looks up pageVar3. Adding a
     * slot needs its own field, setter, getter and constructor line.
     */
    public String getPageVar0() { return _pageVar0 != null ? _pageVar0 : getTilesAttribute( "pageVar0"); }

    public void setPageVar1( String var ) { _pageVar1 = var; }
    public String getPageVar1() { return _pageVar1 != null ? _pageVar1 : getTilesAttribute( "pageVar1"); }

    public void setPageVar2( String var ) { _pageVar2 = var; }
    public String getPageVar2() { return _pageVar2 != null ? _pageVar2 : getTilesAttribute( "pageVar2"); }

    public void setPageVar3( String var ) { _pageVar3 = var; }
    public String getPageVar3() { return _pageVar3 != null ? _pageVar3 : getTilesAttribute( "pageVar3"); }

    public void setPageVar4( String var ) { _pageVar4 = var; }
    public String getPageVar4() { return _pageVar4 != null ? _pageVar4 : getTilesAttribute( "pageVar4"); }

    public void setPageVar5( String var ) { _pageVar5 = var; }
    public String getPageVar5() { return _pageVar5 != null ? _pageVar5 : getTilesAttribute( "pageVar5"); }

    public void setPageVar6( String var ) { _pageVar6 = var; }
    public String getPageVar6() { return _pageVar6 != null ? _pageVar6 : getTilesAttribute( "pageVar6"); }

    public void setPageVar7( String var ) { _pageVar7 = var; }
    public String getPageVar7() { return _pageVar7 != null ? _pageVar7 : getTilesAttribute( "pageVar7"); }

    public void setPageVar8( String var ) { _pageVar8 = var; }
    public String getPageVar8() { return _pageVar8 != null ? _pageVar8 : getTilesAttribute( "pageVar8"); }

    public void setPageVar9( String var ) { _pageVar9 = var; }
    /**
     * This is the last generic slot. There is no indexed access, so callers must pick a getter by
     * name.
     */
    public String getPageVar9() { return _pageVar9 != null ? _pageVar9 : getTilesAttribute( "pageVar9"); }


    // For/From global "pageHelpMode"
    public void setPageHelpMode( String var ) { _pageHelpMode = var; }
    /**
     * The help mode text is passed through unchanged; its values are defined by the pages that
     * read it.
     */
    public String getPageHelpMode() { return _pageHelpMode != null ? _pageHelpMode : getTilesAttribute( "pageHelpMode"); }

    public void setPageMsgMode( String var ) { _pageMsgMode = var; }
    public String getPageMsgMode() { return _pageMsgMode != null ? _pageMsgMode : getTilesAttribute( "pageMsgMode"); }

    // For/From global "pageErrorMode"
    public void setPageErrorMode( String var ) { _pageErrorMode = var; }
    public String getPageErrorMode() { return _pageErrorMode != null ? _pageErrorMode : getTilesAttribute( "pageErrorMode"); }

    // For/From global "pageDisplayMode"

    public void setPageDisplayMode( String var ) { _pageDisplayMode = var; }
    public String getPageDisplayMode() { return _pageDisplayMode != null ? _pageDisplayMode : getTilesAttribute( "pageDisplayMode"); }

    public void setPageIfCSR( String var ) { _pageIfCSR = var; }
    /**
     * Returns the override or the Tiles text as is; treating it as a yes/no value is left to the
     * page.
     */
    public String getPageIfCSR() { return _pageIfCSR != null ? _pageIfCSR : getTilesAttribute( "pageIfCSR"); }
    
    public void setPageIfUserEditMode( String var ) { _pageIfUserEditMode = var; }
    public String getPageIfUserEditMode() { return _pageIfUserEditMode != null ? _pageIfUserEditMode : getTilesAttribute( "pageIfUserEditMode"); }
    
    public void setPageNewOrEditMode( String var ) { _pageNewOrEditMode = var; }
    public String getPageNewOrEditMode() { return _pageNewOrEditMode != null ? _pageNewOrEditMode : getTilesAttribute( "pageNewOrEditMode"); }


    // General assignable flags
    public void setPageBool0( String var ) { _pageBool0 = var; }
    /**
     * For example, a Tiles attribute pageBool0 of "true" comes back as the String "true", not as a
     * boolean.
     */
    public String getPageBool0() { return _pageBool0 != null ? _pageBool0 : getTilesAttribute( "pageBool0"); }

    public void setPageBool1( String var ) { _pageBool1 = var; }
    public String getPageBool1() { return _pageBool1 != null ? _pageBool1 : getTilesAttribute( "pageBool1"); }

    public void setPageBool2( String var ) { _pageBool2 = var; }
    public String getPageBool2() { return _pageBool2 != null ? _pageBool2 : getTilesAttribute( "pageBool2"); }

    public void setPageBool3( String var ) { _pageBool3 = var; }
    public String getPageBool3() { return _pageBool3 != null ? _pageBool3 : getTilesAttribute( "pageBool3"); }

    public void setPageBool4( String var ) { _pageBool4 = var; }
    public String getPageBool4() { return _pageBool4 != null ? _pageBool4 : getTilesAttribute( "pageBool4"); }

    public void setPageBool5( String var ) { _pageBool5 = var; }
    public String getPageBool5() { return _pageBool5 != null ? _pageBool5 : getTilesAttribute( "pageBool5"); }

    public void setPageBool6( String var ) { _pageBool6 = var; }
    public String getPageBool6() { return _pageBool6 != null ? _pageBool6 : getTilesAttribute( "pageBool6"); }

    public void setPageBool7( String var ) { _pageBool7 = var; }
    public String getPageBool7() { return _pageBool7 != null ? _pageBool7 : getTilesAttribute( "pageBool7"); }

    public void setPageBool8( String var ) { _pageBool8 = var; }
    public String getPageBool8() { return _pageBool8 != null ? _pageBool8 : getTilesAttribute( "pageBool8"); }

    public void setPageBool9( String var ) { _pageBool9 = var; }
    /**
     * Like the other flags, an empty string override counts as set and hides the Tiles value.
     */
    public String getPageBool9() { return _pageBool9 != null ? _pageBool9 : getTilesAttribute( "pageBool9"); }


    public void setPageArea( String var ) { _pageArea = var; }
    public String getPageArea() { return _pageArea != null ? _pageArea : getTilesAttribute( "pageArea"); }

    public void setPageObject( String var ) { _pageObject = var; }
    public String getPageObject() { return _pageObject != null ? _pageObject : getTilesAttribute( "pageObject"); }

    public void setPageState( String var ) { _pageState = var; }
 	/**
 	 * State, like area and object, is returned as text with no check against a fixed set of
 	 * values.
 	 */
 	public String getPageState() { return _pageState != null ? _pageState : getTilesAttribute( "pageState"); }


    public void setPageExitURL( String var ) { _pageExitURL = var; }
 	/**
 	 * The URL is returned exactly as stored or found in Tiles; nothing here encodes or rewrites
 	 * it.
 	 */
 	public String getPageExitURL() { return _pageExitURL != null ? _pageExitURL : getTilesAttribute( "pageExitURL"); }


    public void setPageMessagesTitle( String var ) { _pageMessagesTitle = var; }
 	public String getPageMessagesTitle() { return _pageMessagesTitle != null ? _pageMessagesTitle : getTilesAttribute( "pageMessagesTitle"); }


    public void setPageExitTitle( String var ) { _pageExitTitle = var; }
 	public String getPageExitTitle() { return _pageExitTitle != null ? _pageExitTitle : getTilesAttribute( "pageExitTitle"); }


    public void setPagePrefsTitle( String var ) { _pagePrefsTitle = var; }
 	/**
 	 * Each title getter has its own attribute name, so a layout may leave any title out, and that
 	 * getter then returns null.
 	 */
 	public String getPagePrefsTitle() { return _pagePrefsTitle != null ? _pagePrefsTitle : getTilesAttribute( "pagePrefsTitle"); }


    public void setPageHomeTitle( String var ) { _pageHomeTitle = var; }
 	public String getPageHomeTitle() { return _pageHomeTitle != null ? _pageHomeTitle : getTilesAttribute( "pageHomeTitle"); }


    public void setPageAccountsTitle( String var ) { _pageAccountsTitle = var; }
 	public String getPageAccountsTitle() { return _pageAccountsTitle != null ? _pageAccountsTitle : getTilesAttribute( "pageAccountsTitle"); }


    public void setPagePaymentsTitle( String var ) { _pagePaymentsTitle = var; }
 	public String getPagePaymentsTitle() { return _pagePaymentsTitle != null ? _pagePaymentsTitle : getTilesAttribute( "pagePaymentsTitle"); }


    public void setPageXferTitle( String var ) { _pageXferTitle = var; }
 	public String getPageXferTitle() { return _pageXferTitle != null ? _pageXferTitle : getTilesAttribute( "pageXferTitle"); }


    public void setPageServicesTitle( String var ) { _pageServicesTitle = var; }
 	public String getPageServicesTitle() { return _pageServicesTitle != null ? _pageServicesTitle : getTilesAttribute( "pageServicesTitle"); }


    public void setPageHelpTitle( String var ) { _pageHelpTitle = var; }
 	public String getPageHelpTitle() { return _pageHelpTitle != null ? _pageHelpTitle : getTilesAttribute( "pageHelpTitle"); }


    public void setPageAdminTitle( String var ) { _pageAdminTitle = var; }
 	/**
 	 * The same pattern holds: the override if one is set, otherwise the pageAdminTitle attribute,
 	 * otherwise null.
 	 */
 	public String getPageAdminTitle() { return _pageAdminTitle != null ? _pageAdminTitle : getTilesAttribute( "pageAdminTitle"); }


    public void setPageCustTitle( String var ) { _pageCustTitle = var; }
 	public String getPageCustTitle() { return _pageCustTitle != null ? _pageCustTitle : getTilesAttribute( "pageCustTitle"); }


    public void setPageAccessTitle( String var ) { _pageAccessTitle = var; }
 	public String getPageAccessTitle() { return _pageAccessTitle != null ? _pageAccessTitle : getTilesAttribute( "pageAccessTitle"); }


    public void setPageOpsTitle( String var ) { _pageOpsTitle = var; }
 	/**
 	 * When no page context is set, the value comes from the component context.
 	 */
 	public String getPageOpsTitle() { return _pageOpsTitle != null ? _pageOpsTitle : getTilesAttribute( "pageOpsTitle"); }


    public void setPageConfigTitle( String var ) { _pageConfigTitle = var; }
 	public String getPageConfigTitle() { return _pageConfigTitle != null ? _pageConfigTitle : getTilesAttribute( "pageConfigTitle"); }


    public void setPageMapTitle( String var ) { _pageMapTitle = var; }
 	public String getPageMapTitle() { return _pageMapTitle != null ? _pageMapTitle : getTilesAttribute( "pageMapTitle"); }


    public void setPageCacheInterval( String var ) { _pageCacheInterval = var; }
 	/**
 	 * The last property: like the others, it yields null when no override is set and neither
 	 * context is available.
 	 */
 	public String getPageCacheInterval() { return _pageCacheInterval != null ? _pageCacheInterval : getTilesAttribute( "pageCacheInterval"); }
}
