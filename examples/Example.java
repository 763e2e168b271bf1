/*
 * Turns each command-line argument into a source folder, has the Java structure assembler build a
 * fact base from them, prints each package and its classes through a visitor, and counts classes
 * with a path query. The second half needs no fact base: a resolver makes a Subterra URI from an
 * object id, and a copy of that URI is parsed back into an object id.
 */
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.expressions.Eval;
import com.cydevia.qcentre.javaproject.factbase.JavaClassElement;
import com.cydevia.qcentre.javaproject.factbase.JavaPackageElement;
import com.cydevia.qcentre.javaproject.factbase.JavaStructureAssembler;
import com.cydevia.qcentre.javaproject.factbase.JavaStructureVisitor;
import com.cydevia.subterra.base.SubterraURI;
import com.cydevia.subterra.base.data.identification.ContextId;
import com.cydevia.subterra.base.data.identification.DefaultObjectResolver;
import com.cydevia.subterra.base.data.identification.IObjectId;
import com.cydevia.subterra.base.data.identification.LocalId;

import java.io.File;

/**
 * Assembles the structure of the source folders named on the command line, prints its packages
 * and classes and the number of classes, then turns an object id into a Subterra URI and back.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// One folder per argument; with no arguments the assembler gets an empty array.
		File[] srcFolders = new File[args.length];
		for (int i = 0; i < args.length; i++) {
			srcFolders[i] = new File(args[i]);
		}
		JavaStructureAssembler assembler = new JavaStructureAssembler();
		assembler.setSrcFolders(srcFolders);
		IFactBase factBase = assembler.assemble("example", "example-artifact", "1.0");

		factBase.accept(new JavaStructureVisitor() {
			@Override
			protected boolean visit(JavaPackageElement element) {
				System.out.println("package " + element.getPackageName());
				for (JavaClassElement classElement : element.getClasses()) {
					System.out.println("  " + classElement.getClassName());
				}
				return true;
			}
		});
		System.out.println("classes: " + Eval.eval(factBase, "find('*/*/java-class').length"));

		DefaultObjectResolver resolver = new DefaultObjectResolver("subterra:objects", "subterra:prototypes");
		SubterraURI uri = resolver.getSubterraURIForObjectId(ContextId.getContextIdFromClusterAndContext("cluster", "project"),
				LocalId.getLocalIdFromString("item/42"));
		System.out.println("uri: " + uri);
		// The copy carries only the string form of the service specific part, so the resolver must
		// recover the object id from text, not from the original object.
		IObjectId objectId = resolver.getObjectIdForSubterraURI(SubterraURI.getSubterraURI(uri.getServiceLocator(), uri.getServiceSpecificPart()));
		// The normalized form is the context's normalized string, a dollar, then the escaped local
		// id, so item/42 prints as item\/42.
		System.out.println("object id: " + objectId.toNormalizedString());
	}
}
