/*
 * Yields the primary input's docs that the secondary input does not contain, relying on both
 * inputs advancing in ascending doc order. The firstCall flag positions the secondary on the first
 * next or skipTo call. Either input becomes null once it is exhausted, so later calls stop
 * consulting it. After each primary move, skipExcluded advances the secondary to catch up; doc and
 * score then report the primary's position.
 */
package app.data;

import java.io.IOException;

public class ExcludingInput extends AbstractInput {

  private AbstractInput primary;
  private AbstractInput secondary;
  private boolean firstCall = true;

  public ExcludingInput(final AbstractInput primary, final AbstractInput secondary) {
    super(null);
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public boolean next() throws IOException {
    if (firstCall) {
      if (!secondary.next())
        secondary = null;
      firstCall = false;
    }

    if (primary == null)
      return false;
    if (!primary.next()) {
      primary = null;
      return false;
    }

    if (secondary == null)
      return true;

    return skipExcluded();
  }

  // Advances primary until its current doc is not matched by secondary.
  private boolean skipExcluded() throws IOException {
    int docB = secondary.doc();
    int docA = primary.doc();

    for (;;) {
      final int iDoc = docA;
      // The secondary is already past this doc, so it cannot exclude it.
      if (iDoc < docB)
        return true;

      if (iDoc > docB) {
        if (!secondary.skipTo(iDoc)) {
          secondary = null;
          return true;
        }

        // After skipTo, the secondary sits at or beyond iDoc; only an equal doc falls through to
        // exclusion.
        docB = secondary.doc();
        if (docB > iDoc)
          return true;

      }

      // Reached only when both docs are equal: this primary doc is excluded, so step past it and
      // compare again.
      if (primary.next()) {
        docA = primary.doc();
      } else {
        primary = null;
        return false;
      }
    }
  }

  @Override
  public int doc() {
    return primary.doc();
  }

  @Override
  public float score() throws IOException {
    return primary.score();
  }

  @Override
  public boolean skipTo(final int target) throws IOException {
    if (firstCall) {
      firstCall = false;
      if (!secondary.skipTo(target))
        secondary = null;
    }

    if (primary == null)
      return false;

    if (secondary == null)
      return primary.skipTo(target);

    if (!primary.skipTo(target)) {
      primary = null;
      return false;
    }

    return skipExcluded();
  }
}
