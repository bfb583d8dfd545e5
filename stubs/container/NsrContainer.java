// Stand-in for the KRN fork's NSR container type, the other form of NsrContainerView that view
// reuse checks a parent against; the fork's renderer makes them, nothing does here.
package container;

public interface NsrContainer {
}
