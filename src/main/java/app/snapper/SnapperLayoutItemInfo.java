/*
 * Abstract description of one laid-out item; subclasses supply index, offset and size, and
 * toString prints all three.
 */
package app.snapper;

public abstract class SnapperLayoutItemInfo {
    public abstract int getIndex();
    
    public abstract int getOffset();
    
    public abstract int getSize();
    
    @Override
    public String toString() {
        return "SnapperLayoutItemInfo(index=" + getIndex() + ", offset=" + getOffset() + ", size=" + getSize() + ")";
    }
}
