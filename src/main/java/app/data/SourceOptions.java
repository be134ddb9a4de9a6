package app.data;

import java.util.ArrayList;

/**
 * The segments an index is made of, in order.
 */
public class SourceOptions extends ArrayList {
}
