/*
 * Builds a fact base from a temporary source tree with JavaStructureAssembler and checks the Java
 * views over it. The tests cover packages, classes, abstract flags, subsystems, skipping a missing
 * source folder, and dispatch by element type in JavaStructureVisitor. assemble writes empty
 * files, so everything the tests see comes from folder and file names alone.
 */
package com.cydevia.qcentre.javaproject.factbase;

import static org.junit.jupiter.api.Assertions.*;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaStructureTest {

	private static IFactBase assemble(Path src) throws IOException {
		// The folders become packages a, a.b and c.d; notes.txt is not Java source and becomes a
		// resource element with id a.b.notes.txt.
		for (String file : new String[] {"a/A.java", "a/b/B.java", "a/b/C.java", "a/b/notes.txt", "c/d/D.java"}) {
			Files.createDirectories(src.resolve(file).getParent());
			Files.writeString(src.resolve(file), "");
		}
		JavaStructureAssembler assembler = new JavaStructureAssembler();
		assembler.setSrcFolders(new File[] {src.toFile()});
		return assembler.assemble("fb", "art", "t");
	}

	@Test
	void assemblesPackagesAndClasses(@TempDir Path dir) throws IOException {
		IFactBase fb = assemble(dir.resolve("src"));
		// The root's first structure child is wrapped as the application whose packages are
		// listed.
		JavaApllicationElement application = new JavaApllicationElement(fb.getRootElement().listStrucureChildren()[0]);
		Set<String> packages = new TreeSet<>();
		for (JavaPackageElement pkg : application.getUncategorizedPackages())
			packages.add(pkg.getPackageName());
		assertEquals(Set.of("a", "a.b", "c.d"), packages);

		JavaPackageElement ab = new JavaPackageElement((IStructureElement) fb.findElement("a.b"));
		// a.b counts two classes, B and C; the resource notes.txt is not among them.
		assertEquals(2, ab.getClasses().length);
		assertEquals(JavaStructureAssembler.JAVA_RESOURCE_TYPE, fb.findElement("a.b.notes.txt").getType());
		// The flag is set through a separate wrapper, yet ab sees B as abstract, so the flag lives
		// on the shared structure element.
		new JavaClassElement((IStructureElement) fb.findElement("a.b.B")).setAbstract(true);
		assertEquals("B", ab.getAbstractClasses()[0].getClassName());
		assertEquals("C", ab.getConcreteClasses()[0].getClassName());

		FactBaseFactory factory = FactBaseFactory.getInstance();
		// The subsystem and its package are created by hand under the root, which is then wrapped
		// as the application to read them back.
		IStructureElement subsystem = factory.createStructureElement("core", "p", JavaSubsystemElement.SUBSYSTEM_ELEMENT_TYPE, "t", fb.getRootElement());
		factory.createStructureElement("core.pkg", "p", JavaPackageElement.PACKAGE_ELEMENT_TYPE, "t", subsystem);
		JavaSubsystemElement[] subsystems = new JavaApllicationElement(fb.getRootElement()).getSubsystems();
		assertEquals("core", subsystems[0].getSubsystemName());
		assertEquals("core.pkg", subsystems[0].getPackages()[0].getPackageName());
	}

	@Test
	void skipsAMissingSourceFolder(@TempDir Path dir) throws IOException {
		assemble(dir.resolve("src"));
		JavaStructureAssembler assembler = new JavaStructureAssembler();
		// The missing first folder is skipped, and classes from the second folder are still
		// assembled.
		assembler.setSrcFolders(new File[] {dir.resolve("missing").toFile(), dir.resolve("src").toFile()});
		assertNotNull(assembler.assemble("fb", "art", "t").findElement("a.b.B"));
	}

	@Test
	void visitorDispatchesByType(@TempDir Path dir) throws IOException {
		IFactBase fb = assemble(dir.resolve("src"));
		List<String> packages = new ArrayList<>(), classes = new ArrayList<>(), others = new ArrayList<>();
		fb.accept(new JavaStructureVisitor() {
			protected boolean visit(JavaPackageElement element) {
				packages.add(element.getPackageName());
				return element.getPackageName().equals("c.d") || super.visit(element);
			}

			protected boolean visit(JavaClassElement element) {
				classes.add(element.getClassName());
				return super.visit(element);
			}

			protected boolean visitOther(IStructureElement element) {
				others.add(element.getType());
				return super.visitOther(element);
			}
		});
		assertEquals(Set.of("a", "a.b", "c.d"), new TreeSet<>(packages));
		assertEquals(Set.of("A", "B", "C"), new TreeSet<>(classes));
		// containsAll leaves room for element types beyond the three listed.
		assertTrue(others.containsAll(List.of("root", JavaStructureAssembler.JAVA_SRC_FOLDER_TYPE, JavaStructureAssembler.JAVA_RESOURCE_TYPE)));
	}
}
