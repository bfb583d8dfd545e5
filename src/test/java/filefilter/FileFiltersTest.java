package filefilter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileFiltersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A walk whose filter rejects one file still visits the files after it. */
    @Test
    public void rejectedFileDoesNotStopTheWalk() throws IOException {
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) {
            new File(folder.getRoot(), name).createNewFile();
        }
        // Rejects the first file the walk meets, whatever the directory's order, and accepts the rest.
        final List<File> asked = new ArrayList<>();
        final IOFileFilter filter = new AbstractFileFilter() {
            @Override
            public boolean accept(File file) {
                asked.add(file);
                return asked.size() > 1;
            }
        };
        final List<Path> accepted = new ArrayList<>();
        Files.walkFileTree(folder.getRoot().toPath(), new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                FileVisitResult result = FileFilters.visitFile(filter, file, attrs);
                if (result == FileVisitResult.CONTINUE) {
                    accepted.add(file);
                }
                return result;
            }
        });
        assertEquals(3, asked.size());
        assertEquals(2, accepted.size());
    }
}
