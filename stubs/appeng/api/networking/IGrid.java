// Stand-in for AE2's IGrid: an ME network and its services.
package appeng.api.networking;

import appeng.api.networking.storage.IStorageService;
import appeng.me.service.CraftingService;

public interface IGrid {
    IStorageService getStorageService();
    CraftingService getCraftingService();
}
