package com.cydevia.qcentre.factbase;

/**
 * Represents fact derived from violation of a rule
 * Property "rule" represent identification of rule that has been violated
 * 
 */
public interface IViolationFactElement extends IFactElement{
	/** Id of the rule that was violated */
	String getRule();
	/**
	 * Setters for the fields read above; nothing here limits severity or category to a fixed set.
	 */
	void setRule(String rule);
	/** Printable description of the violation */
	String getDescription();
	void setDescription(String description);
	/** Severity of the rule violation */
	String getSeverity();
	void setSeverity(String severity);
	/** Category of the violated rule */
	String getCategory();
	void setCategory(String category);
	
}
