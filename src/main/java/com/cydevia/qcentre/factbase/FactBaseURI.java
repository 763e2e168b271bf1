package com.cydevia.qcentre.factbase;

import com.cydevia.qcentre.factbase.serialization.IFactBaseRepository;

import java.io.IOException;

/**
 * Value object identifying factbase and element inside a factbase.
 * Provides methods that uses these identifiers to access the factbase and element.
 * Used to link facts and factbases across factbases.
 */
public class FactBaseURI {
	private String fb_id;
	private String fb_tag;
	private String buildArtifact;
	private String elementId;
	/**Constructor
	 * @param factBaseId
	 * @param factBaseTag
	 * @param buildArtifact URL of buildArtifact containing factbase
	 * @param elementId Id of element in the factbase.
	 */
	public FactBaseURI(String factBaseId, String factBaseTag, String buildArtifact, String elementId) {
		super();
		this.fb_id = factBaseId;
		this.fb_tag = factBaseTag;
		this.buildArtifact = buildArtifact;
		this.elementId = elementId;
	}
	/**
	 * Parses the string and create an FactbaseURI object
	 * In case of an invalid string the FactBaseURI has this values:
	 * Build Artifact = ""
	 * FactBase ID = ""
	 * FactBase Tag = ""
	 * ElementID =""
	 */
	public static FactBaseURI parse(String uri) {
		// String.split drops trailing empty parts, so "a:b:c:" gives only three parts and the
		// whole URI parses as empty.
		String[] splited_uri = uri.split(":");
		String fb_id = "";
		String fb_tag = "";
		String buildArtifact ="";
		String elementId ="";
		// More than three parts are needed: build artifact, factbase id, tag, then an element id
		// that may itself contain colons.
		if(splited_uri.length>3){
			buildArtifact = splited_uri[0];
			fb_id = splited_uri[1];
			fb_tag = splited_uri[2];
			// The 3 skips the three separators, so the rest keeps its colons. For example,
			// "art:fb:t:el:x" gives 3+2+1+3 = 9 and the element id "el:x".
			elementId =uri.substring(buildArtifact.length()+fb_id.length()+fb_tag.length()+3);
		} 
		return new FactBaseURI(fb_id,fb_tag,buildArtifact,elementId);
	}
	
	
	public String getBuildArtifact() {
		return buildArtifact;
	}
	/**
	 * @return The Id of element in the factbase pointed by this.
	 *
	 */
	public String getElementId(){
		return elementId;
	}
	/**
	 *	@return Id of the fact base pointed by this.
	 */
	public String getFactBaseId() {
		return fb_id;
	}
	/**
	 *	@return Tag of the fact base pointed by this.
	 */
	public String getFactBaseTag() {
		return fb_tag;
	}
	/**
	 *
	 *@return URI of the fact base pointed by this. FactBaseURI=BuildArtifact:FactbaseId:Tag. If factbaseTag is null a FactBaseURI=BuilArtifact:FactbaseId:
	 *
	 */
	public String getFactBaseURI() {
		String tagSuffix = getFactBaseTag();
		// A null or blank tag renders as empty, so the result still ends with ':'.
		if (tagSuffix == null || tagSuffix.trim().length() == 0) { 
			tagSuffix = "";
		}
		return getBuildArtifact() + ":" + getFactBaseId() + ":" + tagSuffix;
	}
	/**
	 * @param FactBaseRepository to use access the factbase
	 * @return Factbase identified by this FactBaseURI from supplied factBaseRepository.
	 */
	public IFactBase getFactBase(IFactBaseRepository factBaseRepository) {
		// Returns null both when the factbase does not exist and when loading throws IOException.
		IFactBase factBase = null;
		if (factBaseRepository.exists(fb_id, buildArtifact, fb_tag, false)) {
			try {
				factBase = factBaseRepository.loadFactBase(fb_id, buildArtifact, fb_tag, false);
			} catch (IOException e) {
			}
		}
		return factBase;
		 
	}
	/**
	 * @param FactBaseRepository to use access the factbase
	 * @return Modification time of factbase identified by this FactBaseURI from supplied factBaseRepository.
	 * If the factbase does not exists the modification time 0 is returned.
	 */
	public long getFactBaseModificationTime(IFactBaseRepository factBaseRepository) {
		if (factBaseRepository.exists(fb_id, buildArtifact, fb_tag, false)) {
			return factBaseRepository.getLastModificationTime(fb_id, buildArtifact, fb_tag, false);
		}
		else 
			return 0;
	}
	/**
	 * @param FactBaseRepository to use access the factbase
	 * @return Element in in factbase identified by this FactBaseURI from supplied factBaseRepository.
	 * 
	 */
	public IBaseElement getElement(IFactBaseRepository factBaseRepository){
		// Returns null when the factbase is missing, when it cannot be loaded or when it has no
		// element with this id.
		if (factBaseRepository.exists(fb_id, buildArtifact, fb_tag, false)) {
			try {
				IFactBase factBase =factBaseRepository.loadFactBase(fb_id, buildArtifact, fb_tag, false);
				if(factBase==null)
					return null;
				return factBase.findElement(elementId);
			} catch (IOException e) {
				
			}
		}
		return null;
	}
	/**
	 * @param factBaseURIs
	 * @param factBaseRepository
	 * @return Maximal modification time of array of factbases identified by factBaseURIs
	 */
	public static long getNewestModificationTime(FactBaseURI[] factBaseURIs, IFactBaseRepository factBaseRepository) {
		// Starting at 0 means an empty array returns 0 and missing factbases (time 0) never raise
		// the result.
		long newest = 0;
		for (FactBaseURI factBaseURI : factBaseURIs) {
			long lmt = factBaseURI.getFactBaseModificationTime(factBaseRepository);
			newest = Math.max(newest,lmt);
		}
		return newest;
	}
	/**
	 * @param factBaseURIs
	 * @param factBaseRepository
	 * @return Oldest modification of factbases of array of factbases identified by factBaseURIs
	 */
	
	public static long getOldestModificationTime(FactBaseURI[] factBaseURIs, IFactBaseRepository factBaseRepository){
		// Starting at the current time means an empty array returns now, and any missing factbase
		// (time 0) makes the result 0.
		long oldest = System.currentTimeMillis();
		for (FactBaseURI factBaseURI : factBaseURIs) {
			long lmt = factBaseURI.getFactBaseModificationTime(factBaseRepository);
			oldest = Math.min(oldest,lmt);
		}
		return oldest;
	}
}
