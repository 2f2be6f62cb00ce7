package org.pelbevel.tools;

/**
 * This class prints the binary representation of any value.
 *
 */
public abstract class BinaryFormat
{

  //==========================================================================
  /**
   * Private constructor so this class cannot be constructed.
   */
  private BinaryFormat()
  {
  }

  //==========================================================================
  /**
   * Formats the binary representation of the given value as digits length
   * 
   * @param pValue
   *          value to format
   * @param pDigits
   *          number of digits to show
   * @return formatted binary value
   */
  public static final String format(long pValue, int pDigits)
  {
    // Create the result buffer.
    char[] buffer = new char[pDigits];

    // Initialise the control and index.
    long mask = 1L << (pDigits - 1);
    int index = 0;
    // Writes the lowest pDigits bits, most significant first: format(5, 4) gives 0101 and
    // format(18, 4) gives 0010. pDigits must be 1 to 63; at 64 the mask is negative and the loop
    // never runs.
    while (mask > 0) {
      if ((pValue & mask) != 0)
      {
        buffer[index] = '1';
      }
      else
      {
        buffer[index] = '0';
      }

      // Shift and increase index.
      mask >>= 1;
      index++;
    }

    // Return the buffer as string.
    return new String(buffer);
  }
}
