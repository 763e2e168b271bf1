/*
 * Builds a fact base that mirrors Java source folders on disk. assemble creates the fact base and,
 * for each source folder, a folder element under the root, then processPackageDir walks that
 * folder recursively. Each directory that directly holds files gets one package element, and each
 * file under it becomes a class element (for ".java" files) or a resource element. Package
 * elements all hang directly under their source folder element, named with dotted paths rather
 * than nested.
 */
package com.cydevia.qcentre.javaproject.factbase;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.assemble.IFactBaseAssembler;
import com.cydevia.qcentre.internal.factbase.StructureElement;

import java.io.File;

public class JavaStructureAssembler implements IFactBaseAssembler
{

	/** Type of JAVA_RESOURCE_TYPE element. */
	public static final String JAVA_RESOURCE_TYPE = "java-resource";

	/** Type of JAVA_SRC_FOLDER_TYPE element. */
	public static final String JAVA_SRC_FOLDER_TYPE = "java-src-folder";

	public static final String JAVA_PROJECT_PROVIDER = "java-project";

	private File[] srcFolders;

	private FactBaseFactory factBaseFactory = FactBaseFactory.getInstance();

	/**
	 * Must be called before assemble, which iterates these folders.
	 */
	public void setSrcFolders(File[] srcFolders)
	{
		this.srcFolders = srcFolders;
	}

	@Override
	public IFactBase assemble(String id, String artifactId, String tag)
	{
		IFactBase factBase = factBaseFactory.createFactBase(id, artifactId, tag);

		IStructureElement root = factBase.getRootElement();

		for (File srcFolder : srcFolders)
		{
			IStructureElement srcFolderElement = new StructureElement(srcFolder.getName(), JAVA_PROJECT_PROVIDER, JAVA_SRC_FOLDER_TYPE, tag, root, factBase);
			// The source folder itself is the default package, so its name starts empty.
			processPackageDir(srcFolder, "", srcFolderElement);
		}

		return factBase;
	}

	private void processPackageDir(File packageFolder, String packageName, IStructureElement parent)
	{
		File[] children = packageFolder.listFiles();
		// A folder that does not exist or cannot be read adds nothing.
		if (children == null)
		{
			return;
		}
		IStructureElement javaPackageElement = null;
		// Files of the default package take their plain names as ids.
		String prefix = packageName.length() == 0 ? "" : packageName + '.';

		for (File file : children)
		{
			String fileName = file.getName();
			if (file.isDirectory())
			{
				String subPackageName;
				if (packageName.length() == 0)
				{
					subPackageName = fileName;
				}
				else
				{
					subPackageName = packageName + '.' + fileName;
				}
				// Passes the source folder element, not this package, as parent, so packages stay
				// flat under the folder.
				processPackageDir(file, subPackageName, parent);
			}
			else
			{
				// Created lazily on the first file, so a directory holding only subdirectories
				// yields no package element.
				if (javaPackageElement == null)
				{
					javaPackageElement = factBaseFactory.createStructureElement(packageName, JAVA_PROJECT_PROVIDER, JavaPackageElement.PACKAGE_ELEMENT_TYPE, parent.getTag(), parent);
				}
				
				if (fileName.endsWith(".java"))
				{
					// For "com/acme/Foo.java", packageName "com.acme" gives className "Foo" and
					// element id "com.acme.Foo".
					String className = fileName.substring(0, fileName.length() - ".java".length());
					IStructureElement element = factBaseFactory.createStructureElement(prefix + className, JAVA_PROJECT_PROVIDER, JavaClassElement.CLASS_ELEMENT_TYPE,
							javaPackageElement.getTag(), javaPackageElement);
					JavaClassElement javaClassElement = new JavaClassElement(element);
					javaClassElement.setClassName(className);
				}
				else
				{
					factBaseFactory.createStructureElement(prefix + fileName, JAVA_PROJECT_PROVIDER, JAVA_RESOURCE_TYPE, javaPackageElement.getTag(), javaPackageElement);
				}
			}
		}
	}

}
