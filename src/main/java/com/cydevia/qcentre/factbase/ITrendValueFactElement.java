package com.cydevia.qcentre.factbase;

import java.util.Map;

/**
 * A fact that contains results of some measurement or some other value
 * that can be compare with the same value in the same development state(defined by property base_artifact_id) of the artifact.
 * this interface declares methods to manage and access those previous values of this fact.
 */
public interface ITrendValueFactElement extends IFactElement {
	/** Return map of <baseArtifactId,String value>>. For baseArtifactId value return value used as reference for baseArtifactId */
	Map getTrendValues();
	/**Merge with new value - add the new value to list of trend values*/
	void merge(IValueFactElement valueFact);

}
