// Stand-in for AE2's AEKey: the type of a resource kept in ME storage, without amount.
package appeng.api.stacks;

import net.minecraft.resources.ResourceLocation;

public abstract class AEKey {
    public abstract ResourceLocation getId();
}
