package filefilter;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;

/**
 * Utility for wrapping {@link IOFileFilter}s
 */
public final class FileFilters {

    /**
     * Bridge between {@link java.nio.file.FileVisitor#visitFile(Object, BasicFileAttributes)} and an {@link IOFileFilter}
     *
     * @param filter     IOFileFilter to wrap
     * @param file       the file being visited
     * @param attributes the file's basic attributes
     * @return the visit result of whether to continue, skip
     * file or subtree, or terminate the traversal
     */
    public static FileVisitResult visitFile(final IOFileFilter filter,
                                            final Path file,
                                            final BasicFileAttributes attributes) {
        // Only accept is consulted, and the attributes are ignored. A rejected file yields
        // SKIP_SUBTREE, which skips that one file and lets the walk go on.
        return filter.accept(file.toFile()) ? FileVisitResult.CONTINUE : FileVisitResult.SKIP_SUBTREE;
    }

    public static IOFileFilter andFilter(final IOFileFilter left,
                                         final IOFileFilter right) {
        // Accepts only when both filters accept.
        return new AndFileFilter(left, right);
    }

    public static IOFileFilter notFilter(final IOFileFilter inner) {
        // Accepts exactly what inner rejects.
        return new NotFileFilter(inner);
    }

    public static IOFileFilter orFilter(final IOFileFilter left,
                                        final IOFileFilter right) {
        // Accepts when either filter accepts.
        return new OrFileFilter(left, right);
    }
}
