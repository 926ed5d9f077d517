/*
 * Builds an AE2 pattern from a TACZ gun smith table recipe: create turns each ingredient into a
 * capped list of item candidates that carry the ingredient count, and pairs those inputs with the
 * one recipe output. The definition key comes from AmtzPatternDecoder.definitionFor, so it decodes
 * back to the same recipe. Equality and hash use only the recipe id, while signature records the
 * full candidate lists.
 */
package com.jaldavik.util;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.tacz.guns.crafting.GunSmithTableIngredient;
import com.tacz.guns.crafting.GunSmithTableRecipe;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * Converts a TACZ GunSmithTableRecipe into an AE2 IPatternDetails.
 *
 * Each IInput accepts any AEItemKey that satisfies the TACZ Ingredient. The
 * ingredient count is carried in the amount of each candidate stack, so
 * IInput.getMultiplier is always 1.
 */
public final class TaczPatternDetails implements IPatternDetails {
    private final GunSmithTableRecipe recipe;
    private final AEItemKey definition;
    private final Input[] inputs;
    private final GenericStack[] outputs;
    /**
     * Built once in the constructor from the final definition, output and input arrays.
     */
    private final String signature;

    private TaczPatternDetails(GunSmithTableRecipe recipe, AEItemKey definition, Input[] inputs,
                               GenericStack[] outputs) {
        this.recipe = recipe;
        this.definition = definition;
        this.inputs = inputs;
        this.outputs = outputs;
        this.signature = buildSignature(definition, inputs, outputs);
    }

    @Nullable
    public static TaczPatternDetails create(GunSmithTableRecipe recipe, int maxCandidatesPerIngredient) {
        ItemStack outputStack = recipe.getOutput();
        if (outputStack.m_41619_()) {
            return null;
        }

        var outputKey = AEItemKey.of(outputStack);
        if (outputKey == null) return null;

        var inputList = new ArrayList<Input>();
        for (GunSmithTableIngredient in : recipe.getInputs()) {
            var candidates = new ArrayList<GenericStack>();
            // A count of zero or less is raised to 1, so each candidate asks for at least one
            // item.
            long count = Math.max(1L, in.getCount());
            for (ItemStack candidate : in.getIngredient().m_43908_()) {
                // The cap counts only kept candidates: with a cap of 3 and five distinct items the
                // first three are used, and duplicate or unconvertible items do not use up the
                // cap.
                if (candidates.size() >= maxCandidatesPerIngredient) {
                    break;
                }
                var key = AEItemKey.of(candidate);
                if (key != null && !contains(candidates, key)) {
                    candidates.add(new GenericStack(key, count));
                }
            }
            // An ingredient with no usable candidate is left out instead of failing the pattern,
            // so the pattern can have fewer inputs than the recipe.
            if (!candidates.isEmpty()) {
                inputList.add(new Input(in.getIngredient(), candidates.toArray(new GenericStack[0])));
            }
        }

        if (inputList.isEmpty()) return null;

        Input[] inArr = inputList.toArray(new Input[0]);
        // The output amount is the count of the recipe's output stack.
        GenericStack[] outArr = new GenericStack[]{ new GenericStack(outputKey, outputStack.m_41613_()) };
        return new TaczPatternDetails(recipe, definitionKey(recipe), inArr, outArr);
    }

    /**
     * Linear scan; each candidate list holds at most the cap.
     */
    private static boolean contains(List<GenericStack> stacks, AEItemKey key) {
        for (GenericStack stack : stacks) {
            if (stack.what().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static AEItemKey definitionKey(GunSmithTableRecipe recipe) {
        return AmtzPatternDecoder.definitionFor(recipe.m_6423_());
    }

    /**
     * Example: one output of amount 1 and one input with candidates a and b at amount 2 gives
     * "def|outx1||ax2,bx2,", with "||" before each input and a comma after every candidate.
     */
    private static String buildSignature(AEItemKey definition, Input[] inputs, GenericStack[] outputs) {
        StringBuilder builder = new StringBuilder(definition.getId().toString());
        for (GenericStack output : outputs) {
            builder.append('|').append(output.what().getId()).append('x').append(output.amount());
        }
        for (Input input : inputs) {
            GenericStack[] possible = input.getPossibleInputs();
            builder.append("||");
            for (GenericStack stack : possible) {
                builder.append(stack.what().getId())
                        .append('x')
                        .append(stack.amount())
                        .append(',');
            }
        }
        return builder.toString();
    }

    public GunSmithTableRecipe recipe() { return recipe; }

    public String signature() { return signature; }

    @Override
    public AEItemKey getDefinition() { return definition; }

    @Override
    public IInput[] getInputs() { return inputs; }

    @Override
    public GenericStack[] getOutputs() { return outputs; }

    /**
     * Patterns are equal when their recipe ids match, even if built with different candidate caps
     * and so with different inputs.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TaczPatternDetails other && this.recipe.m_6423_().equals(other.recipe.m_6423_());
    }

    @Override
    public int hashCode() {
        return this.recipe.m_6423_().hashCode();
    }

    @Override
    public String toString() {
        return "TaczPattern[" + this.recipe.m_6423_() + "]";
    }

    private static final class Input implements IInput {
        private final Ingredient ingredient;
        private final GenericStack[] possibleInputs;

        private Input(Ingredient ingredient, GenericStack[] possibleInputs) {
            this.ingredient = ingredient;
            this.possibleInputs = possibleInputs;
        }

        @Override
        public GenericStack[] getPossibleInputs() {
            return this.possibleInputs;
        }

        @Override
        public long getMultiplier() {
            return 1;
        }

        /**
         * Accepts any item whose stack the TACZ ingredient accepts, so an item cut off by the
         * candidate cap still counts as valid.
         */
        @Override
        public boolean isValid(AEKey input, Level level) {
            return input instanceof AEItemKey itemKey &&
                   this.ingredient.test(itemKey.getReadOnlyStack());
        }

        /**
         * No item is reported as left over after crafting.
         */
        @Override
        public AEKey getRemainingKey(AEKey template) {
            return null;
        }
    }
}
