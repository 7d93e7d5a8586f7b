/*
 * Holds one packed resource file in memory and decodes data from it with a byte cursor, filepos.
 * setFile stores the name and expected length, drops the old bytes and calls initFile, which reads
 * the whole stream into file_data and resets the cursor to 0. CS.offsets gives each block's start.
 * setResource jumps there, and readInt, readLine, readSquare and readCube then decode big-endian
 * counts and values, each advancing filepos. loadData, loadCharBlock and loadImage(int) take a
 * whole block, sized as the gap between consecutive offsets.
 */
package TalriTia.Olimpiadas;

import java.io.DataInputStream;
import java.io.InputStream;

class ResourceLoader {


    byte[] file_data = null;
    String filename;
    DataInputStream in;

    int length;
    /**
     * Any exception is caught and dropped; if reading fails, file_data stays null.
     */
    void setFile(String f, int a_len){
	SC.printMem("loading file: " + f + ", " + a_len);
	try{
	    length = a_len;
	    // Clearing file_data matters because initFile only reads when file_data is null.
	    file_data = null;
	    releaseFile();
	    filename = f;
	    initFile();

	} catch(Exception e){}
    }

    /*
     *  RESOURCE HANDLING -------------------------
     */

    int filepos;
    void setResource(int r_code) throws Exception {
	filepos = CS.offsets[r_code];
    }

    /**
     * Reads a big-endian value of 1, 2 or 4 bytes.
     */
    int readInt(int size) throws Exception {
	// Any size other than 1, 2 or 4 returns 0 and leaves the cursor in place. A single byte is
	// sign-extended, so 0xFF gives -1. For size 4, bytes 00 01 02 03 give p1=0x0001, p2=0x0203 and
	// 0x00010203.
	int outval = 0;

	if (size==1){
	    outval = file_data[filepos];
	    filepos++;
	}
	if (size==2){
	    outval = ((file_data[filepos]&0xFF) << 8) | (file_data[1+filepos]&0xFF);
	    filepos+=2;
	}
	if (size==4){
	    int p1 = ((file_data[filepos]&0xFF) << 8) | (file_data[1+filepos]&0xFF);
	    int p2 = ((file_data[2+filepos]&0xFF) << 8) | (file_data[3+filepos]&0xFF);
	    outval = (p1<<16) | p2;
	    filepos+=4;
	}

	return outval;
    }

    /**
     * Unsigned big-endian 16-bit value, e.g. bytes 0x01,0x2C give 300; the cursor is not moved.
     */
    static int readShort(byte[] data, int pos){

	return data[pos+1]&0xFF | ((data[pos]&0xFF)<<8);
    }

    /**
     * Reads a 2-byte count, then that many entries: one sign-extended byte each when size is 1,
     * otherwise two bytes each. A count of 0 returns null.
     */
    short[] readLine(int size){
	int len = readShort(file_data, filepos);

	filepos+=2;
	short[] array = null;
	if (len > 0)array = new short[len];
	if (size == 1){
	    for (int c=0; c < len; c++){
		array[c] = file_data[filepos];
		filepos++;
	    }
	    return array;
	}

	for (int c=0; c < len; c++){
	    array[c] = (short)readShort(file_data, filepos);
	    filepos+=2;
	}
	return array;
    }

    /**
     * Keeps only the low 8 bits of each value read by readSquare.
     */
    byte[][] readSquareB(int size) throws Exception {
	short[][] sout = readSquare(size);
	byte[][] bout = new byte[sout.length][];
	for (int c =0; c < sout.length; c++){
	    // An empty row stays null, as readSquare leaves it.
	    if (sout[c] == null) continue;
	    bout[c] = new byte[sout[c].length];
	    for (int j =0; j < sout[c].length; j++){
		bout[c][j] = (byte)(sout[c][j] & 0xff);
	    }
	}
	return bout;
    }

    /**
     * The row count is one signed byte; a count of 0 or a negative count gives null.
     */
    short[][] readSquare(int size) throws Exception {
	int len = file_data[filepos];
	filepos++;
	short[][] square=null;
	if (len > 0)square = new short[len][];
	for (int c =0; c < len; c++){
	    square[c] = readLine(size);
	}
	return square;
    }

    short[][][] readCube(int size) throws Exception {
	int len = file_data[filepos];
	filepos++;
	short[][][] cube=null;
	if (len > 0)cube = new short[len][][];
	for (int c =0; c < len; c++){
	    cube[c] = readSquare(size);
	}
	return cube;
    }

    /**
     * filepos is set to 0 even when the data was already loaded, which undoes the advance made by
     * readFile.
     */
    void initFile() throws Exception {
        if(file_data == null )
        {
            DataInputStream in = new DataInputStream(AbsoluteSummerSports.midlet.getResourceAsStream(filename));
            file_data = readFile(length, in);
            in.close();
        }
	SC.doGC();
	filepos = 0;
    }

    void seekPos(int pos) throws Exception {
	filepos = pos;

    }
 void releaseFile() throws Exception {
     file_data = null;
     SC.doGC();
 }

    /**
     * Loops because read may return fewer bytes than asked; it stops at len bytes or at end of
     * stream (-1).
     */
    byte[] readFile(int len, InputStream in) throws Exception{
	byte[] databuf = new byte[len];
	int readpos =0;;
	int read = 0;
	while(readpos < len && read >= 0)
	{
	    read = in.read(databuf, readpos, len - readpos);
	    readpos += read;
	}
	filepos += len;
	return databuf;
    }


    /**
     * Needs CS.offsets[block+1] to exist, so the table holds one entry past the last block;
     * filepos is not moved.
     */
    byte[] loadData(int block) throws Exception{
	int len = CS.offsets[block+1] - CS.offsets[block];
	int offset = CS.offsets[block];
	byte[] out = new byte[len];
	System.arraycopy(file_data,offset,out,0,len);
	return out;
    }

    /**
     * The block holds a 2-byte string count, then for each string a 2-byte length followed by one
     * byte per char.
     */
    char[][] loadCharBlock(int charblock) throws Exception{
	byte[] data = loadData(charblock);
	int pos =0;
	int strs = readShort(data,pos);
	pos+=2;
	char[][] charout = new char[strs][];
	for (int c =0; c < strs; c++){
	    int strlen = readShort(data,pos);
	    pos+=2;
	    charout[c] = new char[strlen];
	    for (int s=0; s < strlen; s++){
		charout[c][s] = (char)data[pos++];
	    }
	}
	return charout;
    }


    /**
     * Returns null if the named resource cannot be opened or decoded.
     */
    Image loadImage(String name, int len){
	Image out = null;
	try{
	    InputStream instream = 
		AbsoluteSummerSports.midlet.getResourceAsStream(name);

	    out = Image.createImage(instream);
	    instream.close();
	} catch(Exception e){}				    
	return out;
    }

    /**
     * Wraps loadImage(int) so that failure yields null instead of an exception.
     */
    Image loadImageS(int resource){
	Image img = null;
	try{
	    img = loadImage(resource);
	} catch(Exception e){}				    
	return img;
    }

    /**
     * Ends with the cursor just past the image block, since initFile has reset it to 0.
     */
    Image loadImage(int resource) throws Exception{
	initFile();
	int len = CS.offsets[resource+1] - CS.offsets[resource];
	int offset = CS.offsets[resource];
	Image img = Image.createImage(file_data,offset,len);
	filepos = offset+len;
	return img;
    }

}
