package com.cydevia.qcentre.factbase.serialization;

import com.cydevia.qcentre.factbase.IFactBase;

import java.io.IOException;

/**
 * Repository of stored fact bases, identified by fact base id, artifact id and tag.
 * FactBaseURI resolves its fact bases and elements through it and passes false as the flag.
 */
public interface IFactBaseRepository {
	/** Returns true if the identified fact base is stored in the repository */
	boolean exists(String factBaseId, String artifactId, String tag, boolean flag);

	/** Loads the identified fact base */
	IFactBase loadFactBase(String factBaseId, String artifactId, String tag, boolean flag) throws IOException;

	/** Time of the last modification of the identified fact base */
	long getLastModificationTime(String factBaseId, String artifactId, String tag, boolean flag);
}
