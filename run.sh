#!/usr/bin/env bash
# ./run.sh test  – baut alles und führt alle Tests aus (WildFly und GreenMail starten die Tests selbst)
# ./run.sh start – startet WildFly mit allen WARs, GreenMail und die Spring-Boot-Anwendung
set -euo pipefail
cd "$(dirname "$0")"

# MariaDB auf 127.0.0.1:3306 (root, leeres Passwort), bei Bedarf installiert und gestartet
if [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
	NEW_INSTALL=1
fi
install -d -o mysql -g mysql /run/mysqld
start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
for i in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
if [ -n "${NEW_INSTALL:-}" ]; then
	mysql -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('')"
fi
mysql -h127.0.0.1 -uroot -e "CREATE DATABASE IF NOT EXISTS xxx; CREATE DATABASE IF NOT EXISTS xxx_app; CREATE DATABASE IF NOT EXISTS xxx_app_test"

case "${1:-}" in
test)
	mvn -B verify
	;;
start)
	mvn -B -q package -DskipTests
	trap 'kill $(jobs -p) 2>/dev/null' EXIT
	java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 \
		-Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8025 -jar server/target/greenmail-standalone.jar &
	java -jar 001_xxx/target/xxx-app-1.0-SNAPSHOT.jar &
	server/target/wildfly-39.0.1.Final/bin/standalone.sh
	;;
*)
	echo "usage: $0 test|start" >&2
	exit 2
	;;
esac
