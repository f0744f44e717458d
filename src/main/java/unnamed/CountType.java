/*
 * Each enum constant carries one mutable int, shared process-wide by every user.
 */
package unnamed;

public enum CountType
{
	CLEAR_COUNT, RECOMMEND_RECEIVED, NEW_COUNT;

	private int value = 0;

	public int getValue()
	{
		return this.value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
