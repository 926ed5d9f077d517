// Stand-in for AE2's IGridNodeListener: tells a node's owner about changes to the node.
package appeng.api.networking;

public interface IGridNodeListener<T> {
    void onSaveChanges(T nodeOwner, IGridNode node);
    default void onStateChanged(T nodeOwner, IGridNode node, State state) {}

    enum State { POWER, CHANNEL, GRID_BOOT }
}
