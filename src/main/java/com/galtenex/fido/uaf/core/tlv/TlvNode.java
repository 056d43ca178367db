/*
 * Reads and writes tag-length-value records, laid out little-endian as a two-byte tag, a two-byte
 * length and then the value bytes. Tags with bit 0x1000 set are compound: parse splits their value
 * into child nodes, and addChild appends each child's encoding to the parent value.
 */
package com.galtenex.fido.uaf.core.tlv;

import com.galtenex.fido.uaf.rpclient.error.FidoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.keyboard.StringDecryptor;

public class TlvNode {
	protected short tag;
	protected short length;
	protected byte[] value;
	protected ArrayList<TlvNode> children;
	
	public TlvNode() {
		tag = 0;
		length = 0;
		value = null;
		children = null;
	}
	
	public TlvNode (short tag) throws FidoException {
	
		// bit 0x1000 marks a compound tag
		if((tag & 0x1000) == 0) {
			throw new FidoException(StringDecryptor.decrypt(2258));
		}
		
		this.tag = tag;
		length = 0;
		value = null;
		children = new ArrayList<TlvNode>();  
	}

	public TlvNode (short tag,byte[] bytes){
		
		this.tag = tag;
		length = (short)bytes.length;
		value = bytes;
		children = null;
	}
	
	public TlvNode parse(byte[] b,int pos) {
		
		if(pos < 0) {
			return null;
		}
		
		// 2 bytes tag + 2 bytes length, little endian
		if(pos+4 > b.length) {
			return null;
		}
		// For example, bytes 01 10 04 00 give tag 0x1001 and length 4. A length above 0x7FFF
		// becomes negative as a short and leaves value null.
		tag = (short)(b[pos] & 0xFF | b[pos + 1] << 8);
		length = (short)(b[pos + 2] & 0xFF | b[pos + 3] << 8);
		if(length <= 0) {
			value = null;
		}
		else {
			// If the record claims more bytes than remain, length is kept but value is null, which
			// also leaves a compound tag with no children.
			if(pos+4+length > b.length) {
				value = null;
			}
			else {
				value = new byte[length];
				System.arraycopy(b, pos+4, value, 0, length);
			}
		}
		if ((tag & 0x1000) != 0){
			children = parseChildren(value);
		}	
		return this;
	}

	private ArrayList<TlvNode> parseChildren(byte[] b) {
		
		if(b == null) {
			return null;
		}
		ArrayList<TlvNode> children = new ArrayList<TlvNode>();
		TlvNode node;
		int pos = 0;
		while(pos < b.length) {
			node = new TlvNode().parse(b,pos);
			// A negative length would move pos backwards, so parsing stops there.
			if(node == null || node.getLength() < 0) {
				break;
			}
			children.add(node);
			// Skips the 4-byte header plus the value to reach the next sibling.
			pos += 4 + node.getLength();
		}
		if(children.size() > 0) {
			return children;
		}
		return null;
	}

	public TlvNode addChild(TlvNode child) throws FidoException, IOException{
		
		if((tag & 0x1000) == 0) {
			throw new FidoException(StringDecryptor.decrypt(2259));
		}
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The new value is the old value followed by the child's full encoding, header included,
		// and length is reset to match.
		if((value != null)&&(value.length > 0)) {
			bos.write(value);
		}
		bos.write(child.toBytes());
		value = bos.toByteArray();
		length = (short)value.length;
		if(children == null) {
			children =  new ArrayList<TlvNode>();
		}
		children.add(child);
		return this;
	}

	public byte[] toBytes() {
		
		byte[] b = new byte[4 + value.length];
		b[0] = (byte)tag;
		b[1] = (byte)(tag >> 8);
		b[2] = (byte)length;
		b[3] = (byte)(length >> 8);
		System.arraycopy(value, 0, b, 4, value.length);
		return b;
	}

	public short getLength() {
		
		return length;
	}
}
