/*
 * Checks the QR mask penalty rules of PenaltyScorer on tiny hand-built matrices: long runs,
 * uniform 2 by 2 blocks, finder-like patterns, the balance of dark and light cells, and the eight
 * mask conditions. The row and column helpers turn a digit string into a one-line matrix, so each
 * line rule is tested in both directions.
 */
package qrcode.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PenaltyScorerTest {

    /** One row of cells, "1011" giving 1, 0, 1, 1. */
    private static ByteMatrix row(String cells) {
        // Width is the string's length and height is 1. Subtracting '0' turns each digit character
        // into the cell value 0 or 1.
        ByteMatrix m = new ByteMatrix(cells.length(), 1);
        for (int x = 0; x < cells.length(); x++) {
            m.set(x, 0, cells.charAt(x) - '0');
        }
        return m;
    }

    /** The same cells as one column. */
    private static ByteMatrix column(String cells) {
        ByteMatrix m = new ByteMatrix(1, cells.length());
        for (int y = 0; y < cells.length(); y++) {
            m.set(0, y, cells.charAt(y) - '0');
        }
        return m;
    }

    @Test
    public void runsOfFiveOrMoreScoreThreePlusTheCellsBeyondFive() {
        // A run of seven scores 3 plus 2 for the cells beyond five, giving 5.
        assertEquals(5, PenaltyScorer.calculatePenalty(row("1111111")));
        assertEquals(5, PenaltyScorer.calculatePenalty(column("1111111")));
        // a run closed inside the line, and a run of four that scores nothing
        assertEquals(3, PenaltyScorer.calculatePenalty(row("1111100001")));
        assertEquals(0, PenaltyScorer.runPenalty(row("1111011110"), true));
    }

    @Test
    public void everyUniformTwoByTwoBlockScoresThree() {
        ByteMatrix m = new ByteMatrix(3, 3);
        m.fill((byte) 1);
        // A full 3 by 3 grid holds four overlapping 2 by 2 blocks, so 4 times 3 gives 12. The
        // centre cell lies in all four blocks, so clearing it takes the score to 0.
        assertEquals(12, PenaltyScorer.blockPenalty(m));
        m.set(1, 1, 0);
        assertEquals(0, PenaltyScorer.blockPenalty(m));
    }

    @Test
    public void finderPatternScoresFortyOnlyWithFourClearCellsBeside() {
        assertEquals(40, PenaltyScorer.finderPenalty(row("00001011101")));
        assertEquals(40, PenaltyScorer.finderPenalty(row("10111010000")));
        assertEquals(40, PenaltyScorer.finderPenalty(column("00001011101")));
        // The 1011101 pattern has ones on both sides here, with no four light cells beside it, so
        // it scores nothing.
        assertEquals(0, PenaltyScorer.finderPenalty(row("111110111011111")));
        assertEquals(0, PenaltyScorer.finderPenalty(column("111110111011111")));
    }

    @Test
    public void balanceScoresTenForEachFivePercentOffHalf() {
        // Two dark cells of four is exactly half, so the score is 0; four of four is 50 percent
        // off half, which is ten five-percent steps, giving 100.
        assertEquals(0, PenaltyScorer.balancePenalty(row("1100")));
        assertEquals(100, PenaltyScorer.balancePenalty(row("1111")));
        ByteMatrix m = new ByteMatrix(21, 21);
        // Fills the first 250 cells row by row, so 250 of 441 cells are dark. That is about 56.7
        // percent, one whole five-percent step off half, giving 10.
        for (int i = 0; i < 250; i++) {
            m.set(i % 21, i / 21, 1);
        }
        assertEquals(10, PenaltyScorer.balancePenalty(m));
    }

    @Test
    public void masksFollowTheirFormulasAndAnUnknownPatternThrows() {
        // For pattern 0, 1 + 1 is even and the cell is masked, while 1 + 0 is odd and it is not.
        assertTrue(PenaltyScorer.isMaskedCell(0, 1, 1));
        assertFalse(PenaltyScorer.isMaskedCell(0, 1, 0));
        assertTrue(PenaltyScorer.isMaskedCell(1, 5, 2));
        assertFalse(PenaltyScorer.isMaskedCell(2, 4, 0));
        assertTrue(PenaltyScorer.isMaskedCell(3, 1, 2));
        assertTrue(PenaltyScorer.isMaskedCell(4, 3, 2));
        assertTrue(PenaltyScorer.isMaskedCell(5, 6, 1));
        assertFalse(PenaltyScorer.isMaskedCell(6, 3, 1));
        assertTrue(PenaltyScorer.isMaskedCell(7, 0, 0));
        try {
            // Only patterns 0 to 7 exist, so 8 must throw with this exact message.
            PenaltyScorer.isMaskedCell(8, 0, 0);
            fail("pattern 8 is not a mask");
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid mask pattern: 8", expected.getMessage());
        }
    }
}
