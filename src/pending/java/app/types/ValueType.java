/*
 * Describes a value type by size, count, type characters and flags, with filter-option variants,
 * compatibility checks and search-flag support.
 */
package app.types;

import app.resolve.FilterOption;

public interface ValueType {
    int size();
    int count();
    char[] getTypes();
    boolean[] getFlags();

    ValueType withConverter(FilterOption filterOption);
    ValueType copyWith(FilterOption filterOption);

    boolean isCompatible(ValueType valueType);

    boolean supports(int searchFlag);
}
