/*
 * Pairs an integer channel key with a name, cutting the name to at most 11 characters when the
 * object is built.
 */
package ca.syberia.msg;

public class KeyedChannel
{
  private int key;
  private String name;
  static final int MAX_LENGTH = 11;

  public KeyedChannel(int k, String n)
  {
    key = k;
    name = n;
    // A null name throws NullPointerException here; a 12-character name keeps only its first 11
    // characters, and shorter names are kept as they are.
    if (name.length() > MAX_LENGTH)
    {
      name = name.substring(0, MAX_LENGTH);
    }
  }

  public int getKey()
  {
    return key;
  }

  public String getName()
  {
    return name;
  }

}
