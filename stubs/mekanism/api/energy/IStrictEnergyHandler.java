// Stand-in for Mekanism's IStrictEnergyHandler: energy containers handled in joules.
package mekanism.api.energy;

import mekanism.api.Action;
import mekanism.api.math.FloatingLong;

public interface IStrictEnergyHandler {
    int getEnergyContainerCount();
    FloatingLong getEnergy(int container);
    void setEnergy(int container, FloatingLong energy);
    FloatingLong getMaxEnergy(int container);
    FloatingLong getNeededEnergy(int container);
    FloatingLong insertEnergy(int container, FloatingLong amount, Action action);
    FloatingLong extractEnergy(int container, FloatingLong amount, Action action);
}
