// Stand-in for Mekanism's Action: whether an operation is carried out or only simulated.
package mekanism.api;

public enum Action {
    EXECUTE, SIMULATE;

    public boolean execute() { return this == EXECUTE; }
}
