package com.cydevia.qcentre.factbase.assemble;

import com.cydevia.qcentre.factbase.IFactBase;

/**
 * Creates a fact base from the data of its provider.
 */
public interface IFactBaseAssembler {
	/** Assembles a new fact base having the given id, artifact id and tag */
	IFactBase assemble(String id, String artifactId, String tag);
}
