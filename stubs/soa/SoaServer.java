// Stand-in for the SOA server of PAADIFVER (login.srv and sysali22.srv), which can't be had here.
// Start it with: java stubs/soa/SoaServer.java <port> [accounts file]; it listens on 127.0.0.1.
// The accounts come from cuentas.txt beside it, one a line: user,password,dni,profile.
// Records are kept in memory, one padron a program, while the server runs.
package soa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class SoaServer {

    // ROID de alta y de busqueda de cada padron
    private static final Map<String, String> ALTA = Map.of("1004", "FRIOS", "1005", "CALIENTES",
            "1006", "ASAPAP", "1007", "1000 DIAS", "1008", "EMERGENCIA");
    private static final Map<String, String> BUSQUEDA = Map.of("1009", "FRIOS", "1010", "CALIENTES",
            "1011", "ASAPAP", "1012", "1000 DIAS", "1013", "EMERGENCIA");

    private final ServerSocket socket;
    private final Map<String, String[]> cuentas = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, List<Map<String, String>>> padrones = new HashMap<>();

    public static void main(String[] args) throws IOException {
        String archivo = args.length > 1 ? args[1] : "stubs/soa/cuentas.txt";
        SoaServer server = new SoaServer(Integer.parseInt(args[0]), Paths.get(archivo));
        System.out.println("SOA en http://127.0.0.1:" + server.puerto());
        server.atender();
    }

    /**
     * Lines starting with # are skipped, and so is any line without exactly four fields. A later
     * line for the same user replaces an earlier one.
     */
    public SoaServer(int puerto, Path archivoCuentas) throws IOException {
        for (String linea : Files.readAllLines(archivoCuentas)) {
            String[] cuenta = linea.trim().split(",");
            if (!linea.startsWith("#") && cuenta.length == 4) cuentas.put(cuenta[0], cuenta);
        }
        // Backlog of 50, bound to loopback only, so other hosts cannot connect.
        socket = new ServerSocket(puerto, 50, InetAddress.getLoopbackAddress());
    }

    public int puerto() {
        return socket.getLocalPort();
    }

    public void iniciar() {
        Thread hilo = new Thread(this::atender, "soa");
        hilo.setDaemon(true);
        hilo.start();
    }

    public void detener() throws IOException {
        socket.close();
    }

    /**
     * The list is a copy, but its records are the same map objects. An unknown padron gives an
     * empty list.
     */
    public synchronized List<Map<String, String>> padron(String nombre) {
        return new ArrayList<>(padrones.getOrDefault(nombre, List.of()));
    }

    private void atender() {
        // detener closes the socket, accept then throws, and this check ends the loop.
        while (!socket.isClosed()) {
            try (Socket cliente = socket.accept()) {
                responder(cliente);
            } catch (IOException e) {
                // socket cerrado o cliente caido: se sigue con el siguiente
            }
        }
    }

    private void responder(Socket cliente) throws IOException {
        BufferedReader entrada = new BufferedReader(new InputStreamReader(cliente.getInputStream(), StandardCharsets.UTF_8));
        String solicitud = entrada.readLine();
        if (solicitud == null) return;
        // Headers are read and dropped and the body is never read, so only query parameters count.
        for (String encabezado = entrada.readLine(); encabezado != null && !encabezado.isEmpty(); encabezado = entrada.readLine()) {
        }
        // El destino completo va del metodo a la version HTTP: los valores llegan con sus espacios
        int fin = solicitud.lastIndexOf(" HTTP/");
        // "GET /soa/login.srv?UID=a b HTTP/1.1" gives "/soa/login.srv?UID=a b". Without " HTTP/"
        // the rest of the line is taken.
        String destino = solicitud.substring(solicitud.indexOf(' ') + 1, fin < 0 ? solicitud.length() : fin);
        int q = destino.indexOf('?');
        String ruta = q < 0 ? destino : destino.substring(0, q);
        Map<String, String> parametros = new TreeMap<>();
        for (String par : (q < 0 ? "" : destino.substring(q + 1)).split("&")) {
            int igual = par.indexOf('=');
            // Pairs without a name or '=' are dropped, and a repeated name keeps its last value.
            if (igual > 0) parametros.put(decodifica(par.substring(0, igual)), decodifica(par.substring(igual + 1)));
        }
        // Only an unknown route gets 404. Service errors still go out as 200.
        String estado = "200 OK", cuerpo;
        if (ruta.equals("/soa/login.srv")) {
            cuerpo = login(parametros);
        } else if (ruta.equals("/soa/sysali22.srv")) {
            cuerpo = sysali22(parametros);
        } else {
            estado = "404 Not Found";
            cuerpo = "SOA|ERROR~SERVICIO DESCONOCIDO|";
        }
        byte[] datos = cuerpo.getBytes(StandardCharsets.UTF_8);
        OutputStream salida = cliente.getOutputStream();
        // Content-Length counts UTF-8 bytes, not characters. Each connection carries one response.
        salida.write(("HTTP/1.1 " + estado + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + datos.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        salida.write(datos);
        salida.flush();
    }

    private static String decodifica(String valor) {
        try {
            return URLDecoder.decode(valor, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A malformed percent escape leaves the value undecoded.
            return valor;
        }
    }

    /**
     * Synchronized so padron() on another thread never reads while a record is added.
     */
    private synchronized String login(Map<String, String> p) {
        String[] cuenta = cuentas.get(p.getOrDefault("UID", ""));
        if ("9002".equals(p.get("ROID")) && cuenta != null && cuenta[1].equals(p.get("PWD"))) {
            // The token is 32 uppercase hex characters and stays valid while the server runs.
            String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            tokens.add(token);
            return "LOGIN|ALLOW~" + token + "~" + cuenta[2] + "~" + cuenta[3] + "|";
        }
        return "LOGIN|DENY~USUARIO O CLAVE INCORRECTOS|";
    }

    private synchronized String sysali22(Map<String, String> p) {
        String roid = p.getOrDefault("ROID", "");
        // Searches need no token and return only the count of matching records.
        if (BUSQUEDA.containsKey(roid)) {
            return "SEEK|OK~" + registros(BUSQUEDA.get(roid), p.getOrDefault("CURP", "").trim()) + "|";
        }
        if (!ALTA.containsKey(roid)) return "SYSALI22|ERROR~ROID DESCONOCIDO: " + roid + "|";
        String padron = ALTA.get(roid), curp = p.getOrDefault("CELL01", "").trim();
        // An unknown ROID is reported before a bad token, and a bad token before a duplicate CURP.
        if (!tokens.contains(p.get("TOKN"))) return "NEW|ERROR~LA SESION NO ES VALIDA, INGRESE NUEVAMENTE|";
        if (registros(padron, curp) > 0) return "NEW|ERROR~LA CURP " + curp + " YA ESTA REGISTRADA EN EL PADRON " + padron + "|";
        Map<String, String> registro = new TreeMap<>();
        // Only CELL parameters are stored, so TOKN and ROID never end up in a record.
        p.forEach((nombre, valor) -> { if (nombre.startsWith("CELL")) registro.put(nombre, valor); });
        padrones.computeIfAbsent(padron, k -> new ArrayList<>()).add(registro);
        return "NEW|SUCCESS~REGISTRO GUARDADO EN EL PADRON " + padron + "|";
    }

    private long registros(String padron, String curp) {
        // The match is exact after trimming. An empty CURP matches records that have no CELL01.
        return padrones.getOrDefault(padron, List.of()).stream().filter(r -> curp.equals(r.getOrDefault("CELL01", "").trim())).count();
    }
}
