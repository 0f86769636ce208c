package ru.talvenix.home.hd.weather;

/** The weather screens' name for the query encoder: the same encoding as hd.util's. */
public final class QueryEncoder extends ru.talvenix.home.hd.util.QueryEncoder {
}
