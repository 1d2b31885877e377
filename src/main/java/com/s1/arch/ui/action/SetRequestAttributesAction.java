package com.s1.arch.ui.action;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action Used to configure request attributes in an execution chain
 */

public class SetRequestAttributesAction  extends Action 
{
  /**
   * These names are public so other code can use them as the attribute names this action sets from
   * its parameter.
   */
  public static final String ATTRIBUTE_TOPFRAME = "TopFrame";
  public static final String ATTRIBUTE_MENUFRAME = "MenuFrame";
  public static final String ATTRIBUTE_SUBMENUFRAME = "SubMenuFrame";
  public static final String ATTRIBUTE_SPACEBARFRAME = "spaceBarFrame";
  private static final String NAMEVALUE_SEPARATOR = "=";

  //the success and error mapping.
  public static final String MAPPING_SUCCESS = "success";
  public static final String MAPPING_ERROR = "error";

  /**
   * This method processes the request, setting the appropriate attributes, and returns the appropriate ActionForward object.
   * @param actionMapping The ActionMapping used to invoke this action.
   * @param form The ActionForm populated with request data.
   * @param request The request object.
   * @param response The response object.
   * @return The appropriate ActionForward object.
   * @exception IOException.
   * @exception ServletException.
   */
  public ActionForward execute(ActionMapping actionMapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    //get the parameter from the config
    String urlConfig = actionMapping.getParameter();

    //see if we have any attributes to set.
    if (urlConfig != null && !"".equals(urlConfig))
    {
      //parse the param to extract the name-value pairs.
      Map attribs = this.getAttributes(urlConfig);

      // The parameter had text, but no token had a non-empty name before an '='. That is treated
      // as a configuration error, not as "nothing to set".
      if (attribs.isEmpty() == true)
      {
        //set the attribute
        request.setAttribute("errorMessage", "No name-value pairs could be parsed from the parameter, see documentation for SetRequestAttributesAction epstruts action.");

        //return back to app
        return actionMapping.findForward(MAPPING_ERROR);
      }

      // HashMap iteration order is unspecified, so the attributes are set in no fixed order. Each
      // name appears only once here, because a repeated name was already collapsed in the map.
      Iterator i = attribs.keySet().iterator();
      //Iterate over the attributes and set them in the request
      while (i.hasNext())
      {
        //get the name
        String name = (String) i.next();

        //set the attribute
        request.setAttribute(name, attribs.get(name));
      }

      //return the success
      return actionMapping.findForward(MAPPING_SUCCESS);
    }
    else
    {
      //set the attribute
      request.setAttribute("errorMessage", "The SetRequestAttributesAction requires a Parameter configured" +
                                           "with attribute name-value pairs.");

      //return back to app
      return actionMapping.findForward(MAPPING_ERROR);
    }
  }

  /**
   * Returns the the formatted attribute name-value pairs as a Map. Note, the name-value
   * pairs are separated by a comma and the name-value delimiter is by an equals
   * sign.
   * <p>
   * For example
   * <code>
   * MenuFrame=MainMenuTemplate.jsp,TopFrame=TopTemplate.jsp
   * <code>
   * @param configuredUrls The configured name-value attribute pairs.
   * @return Map of name-value pairs
   */
  private Map getAttributes(String configuredUrls)
  {
     //Create the map object.
     Map attribs = new HashMap();

     // Commas, tabs, newlines, carriage returns and form feeds split pairs, but a plain space does
     // not. Names are not trimmed, so "MenuFrame=Main.jsp, TopFrame=Top.jsp" yields the keys
     // "MenuFrame" and " TopFrame", with a leading space.
     StringTokenizer tokenizer = new StringTokenizer(configuredUrls, ",\t\n\r\f");

     String token = null;
     String name = null;
     String value = null;
     int sepIndex = 0;
     // Only the first '=' splits a token, so "a=b=c" gives the name "a" and the value "b=c".
     // Tokens with no '=' (index -1) or with an empty name (index 0) are silently skipped. "a="
     // stores an empty value.
     while (tokenizer.hasMoreTokens())
     {
       //get the token string
       token = tokenizer.nextToken();

       //parse the name-value pair
       sepIndex = token.indexOf(NAMEVALUE_SEPARATOR);

       //see if we have a valid sepIndex
       if (sepIndex > 0)
       {
         //get the name
         name = token.substring(0, sepIndex);
         //get the value
         value = token.substring(sepIndex+1);

         //put in map.
         attribs.put(name, value.trim());
       }
     }

     // When a name repeats, the later pair overwrites the earlier one.
     return attribs;
  }

}
