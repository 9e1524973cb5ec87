/*
 * Collects the text of the paid, paidamazon, learnmore and hasUsedStrips elements while a SAX
 * parser walks a document. startElement and endElement turn one flag per element on and off, and
 * characters uses whichever flag is on to store the text and its character count under that
 * element's name in one shared ParsedXMLDataSet. After parsing, getParsedData hands that set to
 * the caller; startDocument clears nothing, so a reused handler keeps earlier values.
 */
package com.lorroza.shavemefree;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler{
	
	  // ===========================================================
	  // Fields
	  // ===========================================================

	  private boolean in_link_paid = false;
	  private boolean in_link_paid_amazon = false;
	  private boolean in_link_learn_more = false;
	  private boolean in_link_has_used_strips = false;
	  
	  /**
	   * The single result object filled by characters; getParsedData returns this same instance.
	   */
	  private ParsedXMLDataSet myParsedXMLDataSet = new ParsedXMLDataSet();

	  // ===========================================================
	  // Methods
	  // ===========================================================
	  @Override
	  public void startElement(String namespacesURI, String localName, String qName, Attributes atts) throws SAXException {
	    // Names are compared exactly, case included; any other element leaves every flag
	    // unchanged.
	    if (localName.equals("paid")) {
	      this.in_link_paid = true;
	    } else if (localName.equals("paidamazon")) {
		      this.in_link_paid_amazon = true;
	    } else if (localName.equals("learnmore")) {
	      this.in_link_learn_more = true;
	    } else if (localName.equals("hasUsedStrips")){
	    	this.in_link_has_used_strips = true;
	    }
	  }

	  @Override
	  public void endElement(String namespaceURL, String localName, String qName) throws SAXException {
	    // Clearing the flag keeps text after the closing tag, such as whitespace between elements,
	    // from overwriting the stored value.
	    if (localName.equals("paid")) {
	      this.in_link_paid = false;
	    } else if (localName.equals("paidamazon")) {
		      this.in_link_paid_amazon = false;
		} else if (localName.equals("learnmore")) {
	      this.in_link_learn_more = false;
	    } else if (localName.equals("hasUsedStrips")){
	    	this.in_link_has_used_strips = false;
	    }
	  }

	  @Override
	  public void characters(char[] ch, int start, int length) {
	    // If nesting leaves several flags on, the first true one in this order wins. The integer
	    // stored is the length of this text chunk, not a parsed number: <paid>true</paid> stores
	    // "true" and 4. Each call replaces the earlier entry for that key.
	    if (this.in_link_paid) {
	      this.myParsedXMLDataSet.setExtractedString("paid", new String(ch, start, length));
	      this.myParsedXMLDataSet.setExtractedInt("paid", length);
	    } else if (this.in_link_paid_amazon) {
	      this.myParsedXMLDataSet.setExtractedString("paidamazon", new String(ch, start, length));
	      this.myParsedXMLDataSet.setExtractedInt("paidamazon", length);
	    } else if (this.in_link_learn_more) {
	      this.myParsedXMLDataSet.setExtractedString("learnmore", new String(ch, start, length));
	      this.myParsedXMLDataSet.setExtractedInt("learnmore", length);
	    } else if (this.in_link_has_used_strips) {
		  this.myParsedXMLDataSet.setExtractedString("hasUsedStrips", new String(ch, start, length));
		  this.myParsedXMLDataSet.setExtractedInt("hasUsedStrips", length);
	    }
	  }

	  @Override
	  public void startDocument() throws SAXException {
	  }

	  @Override
	  public void endDocument() throws SAXException {
	    // Nothing to do
	  }

	  public ParsedXMLDataSet getParsedData() {
	    return this.myParsedXMLDataSet;
	  }

	  /**
	   * Two maps keyed by element name, one for text and one for its length.
	   */
	  public class ParsedXMLDataSet {
	    private HashMap<String, String> _extractedStringMap = new HashMap<String, String>();
	    private HashMap<String, Integer> _extractedIntegerMap = new HashMap<String, Integer>();

	    public String getExtractedString(String key) {
	      return this._extractedStringMap.get(key);
	    }
	    public void setExtractedString(String key, String extractedString) {
	      this._extractedStringMap.put(key, extractedString);
	    }

	    /**
	     * Unboxes the stored Integer, so a key that was never set throws NullPointerException.
	     */
	    public int getExtractedInteger(String key) {
	      return this._extractedIntegerMap.get(key);
	    }
	    public void setExtractedInt(String key, int extractedInt) {
	      this._extractedIntegerMap.put(key, extractedInt);
	    }

	  }

}
