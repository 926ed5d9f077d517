/*
 * Checks, on a test world built by Game, that the mod offers the grid one pattern per usable
 * recipe, and that a recipe added or removed later reaches the grid's pattern list only after 200
 * ticks. It also checks that patterns encoded outside the mod are matched to a recipe before they
 * are accepted. Grid patterns are read back through the crafting service, and foreign patterns go
 * straight to pushPattern with a null second argument.
 */
package com.jaldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PatternTest {
    /** A pattern AE2 encoded itself, not one of the mod's own. */
    private record Foreign(GenericStack[] getOutputs, IInput[] getInputs) implements IPatternDetails {
        @Override
        public AEItemKey getDefinition() { return AEItemKey.of(Game.STEEL); }
    }

    /**
     * Built the same way; isValid accepts any key and no remaining key is given, so only the
     * candidates and multiplier matter.
     */
    private record In(GenericStack[] getPossibleInputs, long getMultiplier) implements IPatternDetails.IInput {
        @Override
        public boolean isValid(AEKey input, Level level) { return true; }

        @Override
        public AEKey getRemainingKey(AEKey template) { return null; }
    }

    /**
     * Reads inputs as item, count pairs: foreign(RIFLE, 2, IRON, 4, SPRING, 1) gives 2 rifles out
     * and two inputs, 4 iron and 1 spring, each the sole candidate with multiplier 1. The halving
     * drops an unpaired trailing element, and a pair given in the wrong order fails on the casts.
     */
    private static Foreign foreign(Item output, int count, Object... inputs) {
        var in = new IPatternDetails.IInput[inputs.length / 2];
        for (int i = 0; i < in.length; i++) {
            var stack = new GenericStack(AEItemKey.of((Item) inputs[2 * i]), (Integer) inputs[2 * i + 1]);
            in[i] = new In(new GenericStack[]{stack}, 1);
        }
        return new Foreign(new GenericStack[]{new GenericStack(AEItemKey.of(output), count)}, in);
    }

    @AfterEach
    void defaults() {
        // Called with no settings after every test, so the candidate cap set in the first test
        // does not stay in force.
        Game.config();
    }

    @Test
    void onePatternPerUsableRecipeWithCappedCandidates() {
        var game = new Game().online();
        assertEquals("[TaczPattern[example:ammo/rifle_ammo], TaczPattern[example:gun/rifle_a], TaczPattern[example:gun/rifle_b]]",
                game.grid.getCraftingService().getPatterns().toString());
        // rifle_b's first ingredient becomes one input with two candidates, iron and steel at 4
        // each, and multiplier 1: the amount sits in each candidate, not in the multiplier.
        var ingots = game.pattern("gun/rifle_b").getInputs()[0];
        assertEquals(List.of(new GenericStack(AEItemKey.of(Game.IRON), 4), new GenericStack(AEItemKey.of(Game.STEEL), 4)),
                Arrays.asList(ingots.getPossibleInputs()));
        assertEquals(1, ingots.getMultiplier());

        // With the cap at 1, a fresh Game keeps only one of those two candidates.
        Game.config("maxInputCandidatesPerIngredient = 1");
        var capped = new Game().online();
        assertEquals(1, capped.pattern("gun/rifle_b").getInputs()[0].getPossibleInputs().length);
    }

    @Test
    void changedRecipeCountReachesTheGridWithin200Ticks() {
        var game = new Game().online();
        game.recipe("gun/rifle_c", new ItemStack(Game.RIFLE, 3), new com.tacz.guns.crafting.GunSmithTableIngredient(
                net.minecraft.world.item.crafting.Ingredient.m_43929_(Game.STEEL), 9));
        // The added recipe is still missing after 199 ticks and present after the 200th, so the
        // grid sees recipe changes on a later check, not at once.
        game.tick(199);
        assertEquals(3, game.grid.getCraftingService().getPatterns().size());
        game.tick(1);
        assertEquals(4, game.grid.getCraftingService().getPatterns().size());
        // Removing it by id needs another 200 ticks to bring the count back to 3.
        game.level.m_7465_().remove(new net.minecraft.resources.ResourceLocation("example", "gun/rifle_c"));
        game.tick(200);
        assertEquals(3, game.grid.getCraftingService().getPatterns().size());
    }

    @Test
    void foreignPatternsResolveBySignatureElseByOutputAndInputs() {
        var game = new Game().online().powered(100_000);
        // Names rifle_b's output and first input choices, though rifle_a's inputs are among its inputs too.
        assertEquals(true, game.be.pushPattern(foreign(Game.RIFLE, 2, Game.IRON, 4, Game.SPRING, 1), null));
        game.tick(40);
        assertEquals(2, game.stored(Game.RIFLE));
        // No recipe has this signature: the first rifle recipe whose ingredients it offers.
        assertEquals(true, game.be.pushPattern(foreign(Game.RIFLE, 1, Game.STEEL, 4, Game.SPRING, 1), null));
        game.tick(40);
        assertEquals(3, game.stored(Game.RIFLE));
        // A pattern making steel from iron is refused, and nothing is left queued.
        assertFalse(game.be.pushPattern(foreign(Game.STEEL, 1, Game.IRON, 1), null));
        assertEquals(0, game.be.getQueueSize());
    }
}
